package app.text;

/**
 * Textual source of information.
 *
 * @param <T>
 *            target representation
 */
public interface TextSource<T> extends Labeled, Summarized {
    /** @return the title */
    public String getTitle();

    /** @return the summary */
    public String getSummary();

}
