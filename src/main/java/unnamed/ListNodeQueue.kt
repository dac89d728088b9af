/*
 * Internal NodeListBase specialization for OwningDropboxItem elements, constructed with false.
 */
package unnamed

internal class ListNodeQueue : NodeListBase<OwningDropboxItem>(false)
