// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: string helpers, seen from Java as K3StringCategoryKt.
package cn.draritro.component.tools.category

import java.security.SecureRandom

private const val RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

private val random = SecureRandom()

/**
 * A string of [length] letters and digits drawn from a secure random source (used as a one-time
 * AES key).
 */
fun getRandomString(length: Int): String {
    val sb = StringBuilder(length)
    for (i in 0 until length) {
        sb.append(RANDOM_CHARS[random.nextInt(RANDOM_CHARS.length)])
    }
    return sb.toString()
}
