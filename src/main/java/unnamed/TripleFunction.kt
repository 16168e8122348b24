/*
 * Three-argument fun interface whose inputs may be null, so a lambda can implement it.
 */
package unnamed

fun interface TripleFunction<in T1, in T2, in T3, out R> {
    operator fun invoke(a: T1?, b: T2?, c: T3?): R

}
