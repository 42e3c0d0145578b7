/*
 * Collects the trimmed text of name, score and countrycode elements into the parser's three
 * vectors, in document order. startElement matches the qualified tag name, lowercased and trimmed,
 * and raises a flag on the parser. characters stores the text and then lowers that flag.
 */
package app;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class ScoreXmlHandler extends DefaultHandler {
    private StatusParser owner;

    ScoreXmlHandler(StatusParser parser) {
        owner = parser;
    }

    public final void startElement(String nsURI, String strippedName,
            String tagName, Attributes attributes) {
        if (tagName.toLowerCase().trim().equals("name")) {
            StatusParser.setInName(owner, true);
        } else if (tagName.toLowerCase().trim().equals("score")) {
            StatusParser.setInScore(owner, true);
        } else if (tagName.toLowerCase().trim().equals("countrycode")) {
            StatusParser.setInCountry(owner, true);
        }
    }

    /**
     * Only the first text chunk after a matching tag is kept, because the flag is cleared at once.
     * If the parser splits an element's text, the rest is dropped.
     */
    public final void characters(char[] chars, int start, int length) {
        String s;
        // The else-if chain consumes at most one flag per call, checking name first, then score,
        // then country.
        if (StatusParser.isInName(owner)) {
            s = new String(chars, start, length);
            owner.names.addElement(s.trim());
            StatusParser.setInName(owner, false);
        } else if (StatusParser.isInScore(owner)) {
            s = new String(chars, start, length);
            owner.scores.addElement(s.trim());
            StatusParser.setInScore(owner, false);
        } else if (StatusParser.isInCountry(owner)) {
            s = new String(chars, start, length);
            owner.countries.addElement(s.trim());
            StatusParser.setInCountry(owner, false);
        }
    }
}
