/*
 * True only when the value is non-null and contains a non-whitespace character.
 */
package util

object Validation {
    fun hasValue(value: String?): Boolean = !value.isNullOrBlank()
}
