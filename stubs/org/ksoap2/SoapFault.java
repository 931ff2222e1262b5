// Small replacement for ksoap2 (org.ksoap2), written for this project: a soap:Fault
// read from a response body; its message is the faultstring.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapFault extends IOException {

	public String faultcode;
	public String faultstring;

	/** Reads the soap:Fault element the parser stands on, up to its end tag. */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String name = parser.getName();
			if ("faultcode".equals(name))
				faultcode = parser.nextText();
			else if ("faultstring".equals(name))
				faultstring = parser.nextText();
			else
				SoapEnvelope.skip(parser);
		}
	}

	@Override
	public String getMessage() {
		return faultstring;
	}
}
