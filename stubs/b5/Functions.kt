// R8 names of kotlin.jvm.functions.Function0 / Function1 / Function2, whose invoke R8 renamed t / j0 / b0.
// The Compose bridges in stubs/ hand these on as real Kotlin lambdas.
package b5

interface a_2 {
    fun t(): Any?
}

interface l_2 {
    fun j0(p0: Any?): Any?
}

interface p_2 {
    fun b0(p0: Any?, p1: Any?): Any?
}
