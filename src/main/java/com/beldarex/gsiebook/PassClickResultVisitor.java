/*
 * One handler per click result type; result classes call the matching method from acceptVisitor.
 */
package com.beldarex.gsiebook;

abstract class PassClickResultVisitor {
    public abstract void visitChoice(PassClickResultChoice result);

    public abstract void visitText(PassClickResultText result);

    public abstract void visitSignature(PassClickResultSignature result);
}
