/*
 * Callback pair reporting whether given text was accepted or rejected.
 */
package sr.daiv.callback;

public interface TextCallback{
	void onRejected(String content);
	void onAccepted(String content);
}
