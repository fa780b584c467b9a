/*
 * Builds remark strings with Tag.toString and reads them back through Body.tags, Tag.parseTag,
 * parseText, removeTag and hasTag. A tag is written as "<NAME=value>" or "<NAME>", or with a
 * control character after the name. Text outside the tags is the plain remark. The EDBS test
 * passes parsed tags to EdbsIOProperties.testTag, which accepts a 15-digit value and refuses a
 * 16-digit one.
 */
package de.nordania.util.sml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Enumeration;

import de.nordania.awt.IException;
import de.nordania.kafplot.io.edbs.EdbsIOProperties;
import org.junit.jupiter.api.Test;

class TagTest {

  @Test
  void datWriterTagsReadBackAsDatReaderDoes() {
    // DatWriter: addTag puts the PM tag in front of the remark, IdentitaetUtil appends PI1
    String bem = Tag.toString("PM", "2,-0.250,0.100") + "Grenzstein  alt" + Tag.toString("PI1", 4711L);
    assertEquals("<PM=2,-0.250,0.100>Grenzstein  alt<PI1=4711>", bem);

    // DatReader.parseBemerkung walks the tags of the body
    Enumeration tags = new Body(bem).tags();
    Tag pm = (Tag) tags.nextElement();
    // equals takes a name string and compares it with the tag's name.
    assertTrue(pm.equals("PM"));
    assertEquals("2,-0.250,0.100", pm.getValue());
    Tag pi1 = (Tag) tags.nextElement();
    assertTrue(pi1.equals("PI1"));
    assertEquals(4711L, Long.parseLong(pi1.getValue()));
    assertFalse(tags.hasMoreElements());

    // parseText drops every tag and collapses the double blank, giving "Grenzstein alt". removeTag
    // takes out only the PM tag and leaves the rest as written. A remark that is nothing but a tag
    // gives null rather than an empty string.
    assertEquals("Grenzstein alt", Tag.parseText(bem));
    assertEquals("Grenzstein  alt<PI1=4711>", Tag.removeTag(bem, "PM"));
    assertNull(Tag.parseText("<NO>"));
  }

  @Test
  void controlCharacterAndPlainText() {
    Tag t = Tag.parseTag("Stein <rissliste.bem!neuer Text>", "rissliste.bem");
    // In "<rissliste.bem!neuer Text>" the '!' after the name is the control character, and
    // everything after it is the value.
    assertEquals('!', t.getControl());
    assertEquals("neuer Text", t.getValue());

    Tag no = Tag.parseTag("<NO>", "NO");
    // A tag without a value has control 0 and the value "", not null.
    assertEquals(0, no.getControl());
    assertEquals("", no.getValue());

    // '<' before a blank and '>' after a blank open and close no tag
    assertFalse(Tag.hasTag("a < b > c"));
    assertFalse(Tag.hasTag(null));
    // parseTag gives null when the text holds no tag of the requested name.
    assertNull(Tag.parseTag("<PI1=1>", "PI2"));
  }

  @Test
  void edbsTagIsCheckedByEdbsIOProperties() throws Exception {
    Tag ent = (Tag) new Body("<EDBS.ENT=123456789012345>").tags().nextElement();
    // "EDBS.ENT" was written in capitals and matches "edbs.ent", so names are compared without
    // regard to case.
    assertTrue(ent.equals("edbs.ent"));
    EdbsIOProperties.testTag(ent, null);

    Tag tooLong = Tag.parseTag("<edbs.ent=1234567890123456>", "edbs.ent");
    assertThrows(IException.class, () -> EdbsIOProperties.testTag(tooLong, null));
  }
}
