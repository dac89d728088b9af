/*
 * Reports that a camera configuration selector found no value, with a message listing either the
 * supported parameters or the inclusive range from start to end.
 */
package unnamed

class ConfigSelectionException : CameraException
{
	constructor(parameterClass: Class<out ConfigurationParameter>, available: Collection<ConfigurationParameter>)
			: super("${parameterClass.simpleName} configuration selector couldn't select a value. Supported parameters: $available")

	constructor(parameterClass: String, range: ClosedRange<*>)
			: super("$parameterClass configuration selector couldn't select a value. Supported parameters " +
			"from: ${range.start} to ${range.endInclusive}.")
}
