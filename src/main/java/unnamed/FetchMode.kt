/*
 * Enumerates two fetch kinds, NEW and MORE, carrying no extra data.
 */
package unnamed

enum class FetchMode {
    NEW,
    MORE
}
