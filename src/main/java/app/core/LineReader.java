/*
 * Reads a bundled internal file line by line in the given charset, returning each line with its
 * newline put back and null once the file is used up.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import java.io.BufferedReader;

public class LineReader extends BaseModule {
    public boolean atEnd = false;
    public BufferedReader reader;

    public LineReader(String str, String str2) {
        this.reader = new BufferedReader(Gdx.files.internal(str).reader(str2));
    }

    public void close() throws Exception {
        this.reader.close();
    }

    public String readLine() throws Exception {
        String readLine = this.reader.readLine();

        String str = readLine;
        // Null is passed through unchanged, so callers can still detect end of input.
        if (readLine != null) {
            str = readLine + "\n";
        }
        return str;
    }
}
