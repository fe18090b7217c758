/*
 * Collects parts in order, each with a prebuilt header, and writes them as one multipart/form-data
 * body framed by a random boundary. Text and gzip parts keep their bytes in memory; file and block
 * parts keep only the file, offset and length and stream them in writeTo. getContentLength adds up
 * exactly the pieces writeTo emits, so the two must change together; the boundary is ASCII, so its
 * character count equals its byte count.
 */
package tv.milerio.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * A multipart/form-data body for TaskSubmitForm. Files are read again on every write, so the
 * entity is repeatable (retries and other hosts reuse it). Zip parts are gzip-compressed copies
 * of the given text or file; a file block is size bytes of the file from position.
 */
public class MultipartEntity extends AbstractHttpEntity {

    private static final byte[] CRLF = {'\r', '\n'};
    private static final byte[] DASHES = {'-', '-'};

    private final Charset charset;
    private final String boundary;
    private final List<Part> parts = new ArrayList<Part>();

    public MultipartEntity(Charset charset) {
        this.charset = charset;
        // A UUID without dashes is 32 hex characters, so the boundary is 53 ASCII characters in
        // all.
        this.boundary = "----MultipartBoundary" + UUID.randomUUID().toString().replace("-", "");
        // The header carries the bare boundary; writeTo adds the leading dashes before each
        // delimiter.
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    public void addStringPart(String name, String value) {
        // A null value becomes an empty part.
        byte[] data = (value == null ? "" : value).getBytes(charset);
        parts.add(new Part(name, null, "text/plain; charset=" + charset.name(), data, null, 0, 0));
    }

    public void addFileParts(String name, String path) {
        File file = new File(path);
        // The length is taken now: if the file grows later only this many bytes are sent, and if
        // it shrinks writeBody throws.
        parts.add(new Part(name, file.getName(), "application/octet-stream", null, file, 0, file.length()));
    }

    public void addZipData(String name, String data) {
        // Compressed at add time, so the part holds the gzip bytes, not the text.
        byte[] zipped = gzip((data == null ? "" : data).getBytes(charset));
        parts.add(new Part(name, name + ".gz", "application/x-gzip", zipped, null, 0, 0));
    }

    public void addZipFile(String name, String path) {
        File file = new File(path);
        byte[] zipped;
        try {
            // The whole file is read and compressed here rather than at write time, so later
            // changes to the file are not sent.
            zipped = gzip(readFile(file, 0, file.length()));
        } catch (IOException e) {
            // Rethrown unchecked with the path, so a failure surfaces when the part is added.
            throw new IllegalArgumentException("cannot read " + path, e);
        }
        parts.add(new Part(name, file.getName() + ".gz", "application/x-gzip", zipped, null, 0, 0));
    }

    public void addFileBlock(String name, String path, int index, int size, int position) {
        File file = new File(path);
        // Clamps to what remains after position, never below zero: a 1000-byte file with position
        // 900 and size 256 gives 100; position 1200 gives 0.
        long length = Math.max(0, Math.min(size, file.length() - position));
        // The index is appended to the file name so blocks of one file are told apart, e.g.
        // "movie.ts.3".
        parts.add(new Part(name, file.getName() + "." + index, "application/octet-stream", null, file, position, length));
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        long total = 0;
        for (Part part : parts) {
            // Per part: two dashes, boundary, CRLF, header, body, CRLF; the header already ends
            // with its own blank line, so nothing else is counted.
            total += DASHES.length + boundary.length() + CRLF.length + part.header.length
                    + part.bodyLength() + CRLF.length;
        }
        // The closing delimiter adds 2 + 53 + 2 + 2 = 59 bytes.
        return total + DASHES.length + boundary.length() + DASHES.length + CRLF.length;
    }

    @Override
    public InputStream getContent() throws IOException {
        // Builds the whole body in memory, including every file part.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new java.io.ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] b = boundary.getBytes(charset);
        for (Part part : parts) {
            out.write(DASHES);
            out.write(b);
            out.write(CRLF);
            out.write(part.header);
            // The body follows the header directly because the header already ends with CRLF CRLF.
            part.writeBody(out);
            out.write(CRLF);
        }
        out.write(DASHES);
        out.write(b);
        out.write(DASHES);
        out.write(CRLF);
        // Flushes without closing; the stream belongs to the caller.
        out.flush();
    }

    @Override
    public boolean isStreaming() {
        // No one-shot stream backs the content; it is produced anew on each write.
        return false;
    }

    /**
     * An inner class so the constructor can encode the header with the entity's charset.
     */
    private class Part {
        final byte[] header;
        final byte[] data;
        final File file;
        final long offset;
        final long length;

        Part(String name, String fileName, String type, byte[] data, File file, long offset, long length) {
            StringBuilder sb = new StringBuilder("Content-Disposition: form-data; name=\"").append(name).append('"');
            if (fileName != null) {
                sb.append("; filename=\"").append(fileName).append('"');
            }
            // The header ends with an empty line, the CRLF CRLF that separates part headers from
            // the body.
            sb.append("\r\nContent-Type: ").append(type).append("\r\n\r\n");
            this.header = sb.toString().getBytes(charset);
            this.data = data;
            this.file = file;
            this.offset = offset;
            this.length = length;
        }

        long bodyLength() {
            // In-memory parts report their byte count; file parts report the length fixed when
            // they were added.
            return data != null ? data.length : length;
        }

        void writeBody(OutputStream out) throws IOException {
            if (data != null) {
                out.write(data);
                return;
            }
            InputStream in = new FileInputStream(file);
            try {
                long skipped = 0;
                // skip may move fewer bytes than asked, so this loops until offset is reached; a
                // return of zero or less ends with an IOException instead of looping forever.
                while (skipped < offset) {
                    long n = in.skip(offset - skipped);
                    if (n <= 0) {
                        throw new IOException("cannot seek in " + file);
                    }
                    skipped += n;
                }
                byte[] buf = new byte[8192];
                long left = length;
                while (left > 0) {
                    // Asks for at most the bytes still owed, so exactly length bytes are sent even
                    // from a longer file.
                    int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                    // End of file before length bytes arrived; throwing keeps the body from
                    // falling short of getContentLength.
                    if (n < 0) {
                        throw new IOException("file shrank: " + file);
                    }
                    out.write(buf, 0, n);
                    left -= n;
                }
            } finally {
                // The file is opened and closed within each write, so every write starts from a
                // fresh stream.
                in.close();
            }
        }
    }

    private static byte[] readFile(File file, long offset, long length) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            byte[] buf = new byte[(int) length];
            raf.seek(offset);
            // readFully throws EOFException when fewer than length bytes remain after offset.
            raf.readFully(buf);
            return buf;
        } finally {
            raf.close();
        }
    }

    private static byte[] gzip(byte[] data) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            GZIPOutputStream zip = new GZIPOutputStream(bytes);
            zip.write(data);
            // close finishes the gzip stream and writes its trailer; it must come before
            // toByteArray or the output is incomplete.
            zip.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            // Writing to a ByteArrayOutputStream does not fail, so this wraps a checked exception
            // that is not expected to occur.
            throw new IllegalStateException(e);
        }
    }
}
