// R8 name of kotlin.jvm.internal.Lambda: maps the first commit's name onto the real Kotlin class.
package c5

typealias i_2 = kotlin.jvm.internal.Lambda<Unit>
