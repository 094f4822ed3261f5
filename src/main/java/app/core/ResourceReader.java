/*
 * Reads internal game files through libGDX in chunks of up to 1000 bytes. readText joins every
 * chunk into one string, and loadShortMap parses comma-terminated numbers into a height-by-width
 * grid of shorts. A leading slash is dropped so each path resolves as an internal file.
 */
package app.core;

import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.io.InputStream;

public class ResourceReader {

    /**
     * Every value must end with a comma, the last one in a row included, and any other character
     * becomes part of the number; with width 2, "3,45," gives row 0 as {3, 45}.
     */
    public static short[][][] loadShortMap(String path, int width, int height) throws IOException {
        String filePath = path.startsWith("/") ? path.substring(1) : path;

        Log.logLevel("Loading..." + filePath, (short) 1);

        // The outer dimension is a single layer, so entries sit at map[0][row][col].
        short[][][] map = new short[1][height][width];
        InputStream in = Gdx.files.internal(filePath).read();

        byte[] chunk = readChunk(in);
        int offset = 0;

        for (int row = 0; row < height; row++) {
            String token = "";
            int col = 0;

            while (col < width) {
                while (true) {
                    char ch = (char) chunk[offset++];
                    // The next chunk is fetched once the offset reaches the end, so a number can
                    // span two chunks.
                    if (offset >= chunk.length) {
                        chunk = readChunk(in);
                        offset = 0;
                    }

                    if (ch == ',') {
                        // Tokens longer than five characters are stored as 0 instead of parsed;
                        // e.g. "123456" gives 0.
                        if (token.length() > 5) token = "0";
                        map[0][row][col++] = Short.parseShort(token);
                        token = "";
                        break;
                    }

                    token += ch;
                }
            }
        }

        return map;
    }

    public static String readText(String path) throws IOException {
        String filePath = path.startsWith("/") ? path.substring(1) : path;

        Log.logLevel("Loading..." + filePath, (short) 1);

        InputStream in = Gdx.files.internal(filePath).read();
        String result = "";

        while (true) {
            byte[] data = readChunk(in);
            if (data == null) break;
            result += new String(data);
        }

        return result;
    }

    /**
     * Returns the bytes read, trimmed to their count, or null at end of stream or when nothing was
     * read.
     */
    public static byte[] readChunk(InputStream in) throws IOException {
        byte[] buffer = new byte[1000];
        int read = in.read(buffer, 0, 1000);
        if (read == 0 || read == -1) return null;
        byte[] trimmed = new byte[read];
        System.arraycopy(buffer, 0, trimmed, 0, read);
        return trimmed;
    }

}
