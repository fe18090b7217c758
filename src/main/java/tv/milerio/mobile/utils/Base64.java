package tv.milerio.mobile.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import tv.milerio.logger.Logger;

public class Base64
{
	private static final Base64 INSTANCE = new Base64();
	public static String encodeToString(byte[] bytes)
	{
		String result;
		if (bytes == null || bytes.length == 0)
		{
			// Both null and empty input give an empty string instead of throwing.
			result = "";
		}
		else
		{

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try
			{
				INSTANCE.encode(bytes, baos);
			}
			catch (IOException e)
			{
				Logger.error(Base64.class, e);
			}

			try
			{
				result = new String(baos.toByteArray(), "US-ASCII");
			}
			catch (UnsupportedEncodingException e)
			{
				// Every Java platform must support US-ASCII, so this branch cannot be reached.
				throw new AssertionError(e);
			}
		}

		return result;
	}

	/**
	 * Decodes the supplied base 64 encoded data and returns the decoded bytes.
	 */
	public static byte[] decode(byte[] in)
	{
		// This is only a size hint: every 4 input chars give 3 bytes, e.g. 8 chars give 6. Padding
		// and whitespace make the real output shorter.
		int resultBytes = (in.length / 4) * 3;
		ByteArrayOutputStream out = new ByteArrayOutputStream(resultBytes);
		try
		{
			INSTANCE.decode(in, 0, in.length, out);
		}
		catch (IOException e)
		{
			throw new RuntimeException("exception decoding base64 string: " + e);
		}

		return out.toByteArray();
	}

	public static int decode(byte[] data, OutputStream os)
	{
		try
		{
			return INSTANCE.decode(data, 0, data.length, os);
		}
		catch (IOException e)
		{
			throw new RuntimeException("exception decoding base64 string: " + e);
		}
	}

	/**
	 * encode table
	 */
	protected final byte[] ENCODE_TABLE =
	{ 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
			'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o',
			'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8',
			'9', '+', '/' };

	protected byte PAD = (byte) '=';

	/**
	 * decode table
	 */
	protected final byte[] DECODE_TABLE = new byte[128];

	/**
	 * constructor
	 */
	public Base64()
	{
		this.initDecodeTable();
	}

	protected void initDecodeTable()
	{
		for (int i = 0; i < ENCODE_TABLE.length; i++)
		{
			// Only the 64 alphabet slots are set. Every other ASCII slot stays 0, the same value
			// as 'A'.
			DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
		}
	}

	/**
	 * write encoded result to OutputStream
	 * 
	 * @param data
	 * @param out
	 * @return how many bytes encoded to write to the stream
	 * @throws IOException
	 */
	public int encode(byte[] data, OutputStream out) throws IOException
	{
		// Whole 3-byte groups are encoded in the loop, and the 1 or 2 leftover bytes are padded in
		// the switch. E.g. 5 bytes give one group plus modulus 2, so 8 chars.
		int modulus = data.length % 3;
		int dataLength = (data.length - modulus);
		
		int a1, a2, a3;

		for (int i = 0; i < dataLength; i += 3)
		{
			a1 = data[i] & 0xff;
			a2 = data[i + 1] & 0xff;
			a3 = data[i + 2] & 0xff;

			out.write(ENCODE_TABLE[(a1 >>> 2) & 0x3f]);
			out.write(ENCODE_TABLE[((a1 << 4) | (a2 >>> 4)) & 0x3f]);
			out.write(ENCODE_TABLE[((a2 << 2) | (a3 >>> 6)) & 0x3f]);
			out.write(ENCODE_TABLE[a3 & 0x3f]);
		}

		switch (modulus)
		{
		case 1:
			a1 = data[data.length - 1] & 0xff;

			out.write(ENCODE_TABLE[(a1 >>> 2) & 0x3f]);
			out.write(ENCODE_TABLE[(a1 << 4) & 0x3f]);
			out.write(PAD);
			out.write(PAD);

			break;

		case 2:
			a1 = data[data.length - 2] & 0xff;
			a2 = data[data.length - 1] & 0xff;

			out.write(ENCODE_TABLE[(a1 >>> 2) & 0x3f]);
			out.write(ENCODE_TABLE[((a1 << 4) | (a2 >>> 4)) & 0x3f]);
			out.write(ENCODE_TABLE[(a2 << 2) & 0x3f]);
			out.write(PAD);

			break;
		}
		
		// Returns the number of chars written. For 5 bytes that is 4 for the padded tail plus 4
		// for one full group, so 8.
		return (modulus == 0 ? 0 : 4) + ((data.length - modulus) / 3 * 4);
	}
	
	
	

	/**
	 * decode input data and write decoded data from the input[offset, offset+inLength) to outputStream.
	 * 
	 * @param inputBuffer
	 * @param offset
	 * @param inLength
	 * @param outputStream
	 */
	public int decode(byte[] inputBuffer, int offset, int inLength, OutputStream outputStream) throws IOException
	{
		int newoffset = 0 + offset + inLength;
		
		// Trailing whitespace is trimmed first, so the last four bytes are the final quantum that
		// may hold '=' padding.
		while ((newoffset > offset) && isWhitespace((char) inputBuffer[newoffset - 1]))
		{
			--newoffset;
		}
		// The loop stops before the last four chars. decodeQuantum handles those so that padding
		// is recognised only there.
		int endOffset = newoffset - 4;
		offset = skipWhitespace(inputBuffer, offset, endOffset);
		
		int decodedRtn = 0;
		while (offset < endOffset)
		{
			byte char1 = DECODE_TABLE[inputBuffer[offset]];
			offset = skipWhitespace(inputBuffer, ++offset, endOffset);
			byte char2 = DECODE_TABLE[inputBuffer[offset]];
			offset = skipWhitespace(inputBuffer, ++offset, endOffset);
			byte char3 = DECODE_TABLE[inputBuffer[offset]];
			offset = skipWhitespace(inputBuffer, ++offset, endOffset);
			byte char4 = DECODE_TABLE[inputBuffer[offset]];

			outputStream.write(char1 << 2 | char2 >> 4);
			outputStream.write(char2 << 4 | char3 >> 2);
			outputStream.write(char3 << 6 | char4 >>> 0);
			offset = skipWhitespace(inputBuffer, ++offset, endOffset);
			decodedRtn += 3;
		}
		decodedRtn += decodeQuantum(outputStream, (char) inputBuffer[newoffset - 4], (char) inputBuffer[newoffset - 3], (char) inputBuffer[newoffset - 2],
				(char) inputBuffer[newoffset - 1]);

		return decodedRtn;
	}

	/**
	 * skip white space from start (inclusive)
	 */
	private int skipWhitespace(byte[] inputBuffer, int start, int endOffset)
	{
		while (start < endOffset && isWhitespace((char) inputBuffer[start]))
			++start;
		return start;
	}

	private boolean isWhitespace(char c)
	{
		return c == '\n' || c == '\r' || c == '\t' || c == ' ';
	}

	/**
	 * Handle the 4 bytes decoding
	 */
	private int decodeQuantum(OutputStream outputStream, char char1, char char2, char char3, char char4) throws IOException
	{
		int decodedRtn = 0;
		// '=' in the third position means one output byte. '=' only in the fourth gives two bytes,
		// and no padding gives three.
		if (char3 == PAD)
		{
			// char1 (6 bits) & char2(6 bits)--->out(8 bits)
			outputStream.write(DECODE_TABLE[char1] << 2 | DECODE_TABLE[char2] >> 4);
			decodedRtn = 1;
		}
		else if (char4 == PAD)
		{
			byte v1 = DECODE_TABLE[char1];
			byte v2 = DECODE_TABLE[char2];
			byte v3 = DECODE_TABLE[char3];
			// v1(6bits)&v2(6bits)&v3(6bits) --> (8bits)(8bits)
			outputStream.write(v1 << 2 | v2 >> 4);
			outputStream.write(v2 << 4 | v3 >> 2);
			decodedRtn = 2;
		}
		else
		{
			byte v1 = DECODE_TABLE[char1];
			byte v2 = DECODE_TABLE[char2];
			byte v3 = DECODE_TABLE[char3];
			byte v4 = DECODE_TABLE[char4];
			outputStream.write(v1 << 2 | v2 >> 4);
			outputStream.write(v2 << 4 | v3 >> 2);
			outputStream.write(v3 << 6 | v4);
			
			decodedRtn = 3;
		}
		
		return decodedRtn;
	}

}
