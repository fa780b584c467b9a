/*
 * Collects the common attributes of an object: an identifier, an optional lifetime interval, and
 * four multi-valued lists of model kinds, occasions, external data links and parent identifiers.
 * Each list field stays null until its first add call creates a ListValue, and later adds attach
 * to it. The has methods report whether that first add has happened. createFilterID combines the
 * identifier with the interval's begin to form a key.
 */
package de.nordania.kataster.model;

import de.nordania.text.IFormat;
import de.nordania.util.ListValue;
import de.nordania.util.ListValueEnumerator;

import java.util.Enumeration;

public class AA_Objekt {
  private String identifikator;

  private AA_Lebenszeitintervall lebenszeitintervall;

  private ListValue              modellart;

  private ListValue              anlass;

  private ListValue              zeigtAufExternes;

  private ListValue              istTeilVon;


  /**
   * Erzeugt den Filterkey aus identifikator und, sofern vorhanden,
   * dem Beginn des Lebenszeitintervalls.
   */
  public String createFilterID() {
    // The begin is appended only when an interval exists and its begin is nonzero. Otherwise the
    // bare identifier is returned. A null identifier makes the concatenation start with the text
    // "null".
    if ((this.lebenszeitintervall != null) &&
         this.lebenszeitintervall.hasBeginnt()) {
      return (identifikator + IFormat.toDateTimeISO(this.lebenszeitintervall.getBeginnt(), false));
    }
    return identifikator;
  }

  public void setIdentifikator(String identifikator) {
    this.identifikator = identifikator;
  }

  public boolean hasIdentifikator() {
    return this.identifikator != null;
  }

  public String getIdentifikator() {
    return this.identifikator;
  }

  public void setLebenszeitintervall(AA_Lebenszeitintervall lebenszeitintervall) {
    this.lebenszeitintervall = lebenszeitintervall;
  }

  public boolean hasLebenszeitintervall() {
    return lebenszeitintervall != null;
  }

  public AA_Lebenszeitintervall getLebenszeitintervall() {
    return lebenszeitintervall;
  }

  public void addModellart(AA_Modellart modellart) {
    // The first call wraps the value in a new ListValue, and later calls attach to that same list.
    // The anlass, zeigtAufExternes and istTeilVon adders follow this same pattern.
    if (this.modellart == null) {
      this.modellart = ListValue.create(modellart);
    }
    else {
      this.modellart.attach(modellart);
    }
  }

  public boolean hasModellart() {
    return modellart != null;
  }

  public Enumeration getModellartElements() {
    // The enumerator is built even when nothing was added and modellart is still null.
    // hasModellart is what tells those cases apart.
    return new ListValueEnumerator(modellart);
  }

  public void addAnlass(A_Anlass anlass) {
    if (this.anlass == null) {
      this.anlass = ListValue.create(anlass);
    }
    else {
      this.anlass.attach(anlass);
    }
  }

  public boolean hasAnlass() {
    return anlass != null;
  }

  public Enumeration getAnlassElements() {
    return new ListValueEnumerator(anlass);
  }

  public void addZeigtAufExternes(AA_Fachdatenverbindung zeigtAufExternes) {
    if (this.zeigtAufExternes == null) {
      this.zeigtAufExternes = ListValue.create(zeigtAufExternes);
    }
    else {
      this.zeigtAufExternes.attach(zeigtAufExternes);
    }
  }

  public boolean hasZeigtAufExternes() {
    return zeigtAufExternes != null;
  }

  public Enumeration getZeigtAufExternesElements() {
    return new ListValueEnumerator(zeigtAufExternes);
  }

  /**
   * Parent references are stored as plain strings, unlike the other three lists, which hold value
   * objects.
   */
  public void addIstTeilVon(String istTeilVon) {
    if (this.istTeilVon == null) {
      this.istTeilVon = ListValue.create(istTeilVon);
    }
    else {
      this.istTeilVon.attach(istTeilVon);
    }
  }

  public boolean hasIstTeilVon() {
    return istTeilVon != null;
  }

  public Enumeration getIstTeilVonElements() {
    return new ListValueEnumerator(istTeilVon);
  }
}
