// Stand-in for Readium's XmlParser and ElementNode (not served by any registry): only the members this app calls.
package org.readium.r2.shared.util.xml

import android.util.Xml
import java.io.InputStream
import org.xmlpull.v1.XmlPullParser

/** Parses an XML document into a tree of [ElementNode]s. */
class XmlParser(private val isNamespaceAware: Boolean = true) {

    fun parse(stream: InputStream): ElementNode {
        val parser = Xml.newPullParser()
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, isNamespaceAware)
        parser.setInput(stream, null)

        val stack = ArrayDeque<ElementNode>()
        var root: ElementNode? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> {
                    val attributes = mutableMapOf<String, MutableMap<String, String>>()
                    for (i in 0 until parser.attributeCount) {
                        attributes.getOrPut(parser.getAttributeNamespace(i).orEmpty()) { mutableMapOf() }[parser.getAttributeName(i)] =
                            parser.getAttributeValue(i)
                    }
                    val element = ElementNode(parser.name, parser.namespace.orEmpty(), attributes)
                    stack.lastOrNull()?.children?.add(element)
                    if (root == null) root = element
                    stack.addLast(element)
                }
                XmlPullParser.END_TAG -> stack.removeLast()
                XmlPullParser.TEXT -> stack.lastOrNull()?.children?.add(TextNode(parser.text))
            }
        }
        return root ?: throw IllegalArgumentException("XML document has no root element")
    }
}

sealed class Node

class TextNode(val text: String) : Node()

class ElementNode(
    val name: String,
    val namespace: String,
    /** Attribute values by namespace ("" for none), then by local name. */
    val attributes: Map<String, Map<String, String>>,
) : Node() {

    val children: MutableList<Node> = mutableListOf()

    /** The child elements. */
    val elements: List<ElementNode> get() = children.filterIsInstance<ElementNode>()

    /** All the text inside this element, descendants included. */
    val text: String
        get() = children.joinToString("") { if (it is TextNode) it.text else (it as ElementNode).text }

    fun getAttr(name: String): String? = attributes[""]?.get(name)

    fun getAttrNs(name: String, namespace: String): String? = attributes[namespace]?.get(name)

    /** The first child element named [name] in [namespace]. */
    fun getFirst(name: String, namespace: String): ElementNode? = get(name, namespace).firstOrNull()

    /** The child elements named [name] in [namespace]. */
    fun get(name: String, namespace: String): List<ElementNode> =
        elements.filter { it.name == name && it.namespace == namespace }

    /** The descendant elements named [name] in [namespace], in document order. */
    fun collect(name: String, namespace: String): List<ElementNode> =
        elements.flatMap { child ->
            (if (child.name == name && child.namespace == namespace) listOf(child) else emptyList()) +
                child.collect(name, namespace)
        }
}
