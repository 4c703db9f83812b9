/*
 * Callback for code that is handed a single string of text.
 */
package unnamed;

public interface TextListener {
	void handleText(String t);
}
