/*
 * Writes a FileContent to the file through a buffered stream, then passes the file and its
 * orientation to the callback; as a (FileContent) -> Unit it can be passed as a plain function.
 */
package unnamed

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class FileSaver(val file: File, val callback: FileCallback) : (FileContent) -> Unit
{

	fun write(content: FileContent)
	{
		val outputStream: BufferedOutputStream = try
		{
			FileOutputStream(file).buffered()
		}
		catch (e: FileNotFoundException)
		{
			// A file that cannot be opened fails as WrappedIOException before anything is written.
			throw WrappedIOException(e)
		}

		try
		{
			PayloadWriter.write(content, outputStream)

			callback.onFileReady(file, content.orientationDegrees)
		}
		catch (e: IOException)
		{
			// Write failures are rethrown wrapped, so the callback runs only after the payload was
			// written.
			throw WrappedIOException(e)
		}
	}

	override operator fun invoke(content: FileContent)
	{
		write(content)
	}
}
