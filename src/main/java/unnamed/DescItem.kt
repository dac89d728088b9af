package unnamed

/** A line of text, highlighted or not. */
class DescItem(val text: CharSequence, val isHighlighted: Boolean)
