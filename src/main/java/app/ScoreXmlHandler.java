package app;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects the text that follows name, score and countrycode tags into three parallel lists on the
 * parser.
 */
final class ScoreXmlHandler extends DefaultHandler {
    private StatusParser owner;

    ScoreXmlHandler(StatusParser parser) {
        owner = parser;
    }

    public final void startElement(String nsURI, String strippedName,
            String tagName, Attributes attributes) {
        if (tagName.toLowerCase().trim().equals("name")) {
            StatusParser.setInTitle(owner, true);
        } else if (tagName.toLowerCase().trim().equals("score")) {
            StatusParser.setInItem(owner, true);
        } else if (tagName.toLowerCase().trim().equals("countrycode")) {
            StatusParser.setInBody(owner, true);
        }
    }

    /**
     * Only the first characters chunk after a start tag is stored, since each flag is cleared
     * right after use; text split across chunks keeps just its first part.
     */
    public final void characters(char[] chars, int i0, int i1) {
        String s;
        if (StatusParser.isInTitle(owner)) {
            s = new String(chars, i0, i1);
            owner.titles.addElement(s.trim());
            StatusParser.setInTitle(owner, false);
        } else if (StatusParser.isInItem(owner)) {
            s = new String(chars, i0, i1);
            owner.values.addElement(s.trim());
            StatusParser.setInItem(owner, false);
        } else if (StatusParser.isInBody(owner)) {
            s = new String(chars, i0, i1);
            owner.items.addElement(s.trim());
            StatusParser.setInBody(owner, false);
        }
    }
}
