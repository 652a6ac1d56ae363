/*
 * Writes log data to a file in a "Pelrivia" folder under the external log path, through one
 * buffered stream that the constructor opens and every write method and Close share. Each public
 * method is synchronized on the instance, so calls from several threads don't interleave their
 * bytes. I/O and security failures are logged and swallowed, never thrown to the caller. Bytes
 * reach the file only when the buffer fills or Close runs, so Close must be called last.
 */
package solrotor.utils.Logs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import solrotor.pelrivia.PelriviaService;
import solrotor.utils.Utils.LogPath;

public class LogHighPerformance
{
	/**
	 * Never null after construction: it holds either the file stream or a stream that drops all
	 * bytes.
	 */
	private BufferedOutputStream m_BufferedOutputStream;;

	public LogHighPerformance(String fileName)
	{
		try
		{
			File sdCard = LogPath.getExternalLogPath();
		    File dir = new File (sdCard.getAbsolutePath() + "/Pelrivia");
		    // The mkdir result is ignored; if the folder can't be made, the FileOutputStream below
		    // throws an IOException, which falls through to the discarding stream.
		    dir.mkdir();
			File file = new File (dir, fileName);
			// Opening without append truncates any existing file with the same name.
			FileOutputStream  fileOutputStream  = new FileOutputStream(file);
			m_BufferedOutputStream = new BufferedOutputStream(fileOutputStream);
		}
		catch (SecurityException e)
		{
			//Todo add toast
			PelriviaService.printStackTraceToLog("SecurityException caught LogHighPerformance()", e);
			// Falling back to a stream that drops its bytes lets every write method run without a
			// null check.
			m_BufferedOutputStream = newDiscardingStream();
		}
		catch (IOException e)
		{
			//Todo add toast
			PelriviaService.printStackTraceToLog("IOException caught LogHighPerformance()", e);
			m_BufferedOutputStream = newDiscardingStream();
		}	
	}
	
	private static BufferedOutputStream newDiscardingStream()
	{
		return new BufferedOutputStream(new OutputStream()
		{
			@Override
			public void write(int b) {}

			@Override
			public void write(byte[] b, int off, int len) {}
		});
	}

	synchronized public void Close()
	{
		try
		{
			// Closing flushes the buffered bytes to the file; later writes fail and are only
			// logged.
			m_BufferedOutputStream.close();
		}
		catch (SecurityException e)
		{
			//Todo add toast
			PelriviaService.printStackTraceToLog("SecurityException caught Close()", e);
		}
		catch (IOException e)
		{
			//Todo add toast
			PelriviaService.printStackTraceToLog("IOException caught Close()", e);
		}			    	
	}
	
	synchronized public void WriteWithCRLF(String dataString)
	{
		try
		{
			m_BufferedOutputStream.write(dataString.getBytes());
		}
		catch (SecurityException e)
		{
			//Todo add toast
			PelriviaService.printStackTraceToLog("SecurityException caught WriteWithCRLF()", e);
		}
		catch (IOException e)
		{
			//Todo add toast
			PelriviaService.printStackTraceToLog("IOException caught WriteWithCRLF()", e);
		}			    	
	}
	
	synchronized public void WriteRaw(byte[] dataBuffer, int length)
	{
		try
		{
			// Writes the first length bytes of dataBuffer, so length must lie within the array.
			m_BufferedOutputStream.write(dataBuffer, 0, length);
		}
		catch (SecurityException e)
		{
			//Todo add toast
			PelriviaService.printStackTraceToLog("SecurityException caught WriteRaw()", e);
		}
		catch (IOException e)
		{
			//Todo add toast
			PelriviaService.printStackTraceToLog("IOException caught WriteRaw()", e);
		}			    	
	}
	
	synchronized public void WriteWithComma(int data)
	{
		try
		{
			// For example, 42 becomes "42, ", so successive calls build a comma-separated row.
			String dataString = String.format("%d, ", data);
			m_BufferedOutputStream.write(dataString.getBytes());
		}
		catch (SecurityException e)
		{
			//Todo add toast
			PelriviaService.printStackTraceToLog("SecurityException caught WriteWithComma()", e);
		}
		catch (IOException e)
		{
			//Todo add toast
			PelriviaService.printStackTraceToLog("IOException caught WriteWithComma()", e);
		}			    	
	}
	
	synchronized public void WriteWithCRLF(int data)
	{
		try
		{

			// For example, 7 becomes "7\r\n", which ends a row built by WriteWithComma.
			String dataString = String.format("%d\r\n", data);
			m_BufferedOutputStream.write(dataString.getBytes());
		}
		catch (SecurityException e)
		{
			//Todo add toast
			PelriviaService.printStackTraceToLog("SecurityException caught WriteWithCRLF()", e);
		}
		catch (IOException e)
		{
			//Todo add toast
			PelriviaService.printStackTraceToLog("IOException caught WriteWithCRLF()", e);
		}			    	
	}	
}
