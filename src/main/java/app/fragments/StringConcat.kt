package app.fragments

/** java.lang.String.concat for Kotlin strings: this string followed by other. */
internal fun String.concat(other: String): String = this + other
