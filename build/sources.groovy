// Runs in phase 'initialize'. Copies src/main/java, less the files listed in ${sources.excluded}, and stubs/
// (stand-ins for libraries that no registry serves) into target/sources, and compiles that folder instead of
// src/main/java: kotlin-maven-plugin has no source excludes, and Kotlin compiles all its files as one unit.
// ${sources.excluded}: one path (relative to src/main/java) or folder ending in '/' a line, '#' starts a reason.
def base = project.basedir
def out = new File(project.build.directory, 'sources')
out.deleteDir(); out.mkdirs()
def excluded = (project.properties['sources.excluded'] ?: '').readLines()
        .collect { it.replaceAll(/#.*/, '').trim() }.findAll { it }
// -Dsources.only=prefix,prefix...: compile just those parts of src/main/java (with stubs/), to try one part alone
def only = System.getProperty('sources.only')?.split(',')?.findAll { it }
def isExcluded = { String rel ->
    (only != null && !only.any { rel.startsWith(it) }) || excluded.any { e -> e.endsWith('/') ? rel.startsWith(e) : rel == e }
}
int copied = 0, skipped = 0
[[new File(base, 'src/main/java'), true], [new File(base, 'stubs'), false]].each { root, filtered ->
    if (!root.isDirectory()) return
    root.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = root.toPath().relativize(f.toPath()).toString().replace('\\', '/')
        if (!(rel.endsWith('.java') || rel.endsWith('.kt'))) return
        if (filtered && isExcluded(rel)) { skipped++; return }
        def dst = new File(out, (filtered ? '' : 'stubs/') + rel)
        dst.parentFile.mkdirs(); dst.bytes = f.bytes; copied++
    }
}
project.compileSourceRoots.remove(new File(base, 'src/main/java').path)
project.addCompileSourceRoot(out.path)
// tests: src/test/java less the entries of ${sources.excluded} that start with 'test/', to target/test-sources
def testOut = new File(project.build.directory, 'test-sources')
testOut.deleteDir(); testOut.mkdirs()
def testRoot = new File(base, 'src/test/java')
if (testRoot.isDirectory()) testRoot.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = testRoot.toPath().relativize(f.toPath()).toString().replace('\\', '/')
    if (excluded.any { e -> e.endsWith('/') ? ('test/' + rel).startsWith(e) : 'test/' + rel == e }) { skipped++; return }
    def dst = new File(testOut, rel); dst.parentFile.mkdirs(); dst.bytes = f.bytes
}
project.testCompileSourceRoots.remove(testRoot.path)
project.addTestCompileSourceRoot(testOut.path)
log.info("sources: ${copied} files compiled, ${skipped} left out (sources.excluded)")
