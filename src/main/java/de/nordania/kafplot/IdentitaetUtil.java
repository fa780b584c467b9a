package de.nordania.kafplot;

import de.nordania.util.sml.Tag;

/**
 * Helfer für Identitaeten.
 * Berechnet aus einem Punkt und einem Bemerkungstext, ob ein Punkt zu einer Identität gehört.
 * Die Bemerkung wird auf einen Ersatzpunkt angepasst.
 */
public final class IdentitaetUtil
{
  String bs = null;
  Punkt ps = null;

  public Punkt getPunkt()
  {
    return ps;
  }

  public String getBem()
  {
    return bs;
  }

  public IdentitaetUtil(Punkt p, String b, int nr)
  {
    this(p, b, nr, false);
  }

  public IdentitaetUtil(Punkt p, String b, int nr, boolean koord)
  {
    ps = p;
    bs = b;

    // Identität laden
    Identitaet identitaet = (Identitaet) DataBase.PI.get(p.nr);

    // wenn eine gefunden wurde
    if (identitaet != null) {

      // An identity stored under the point's number replaces it in the drawing with its target
      // point, which may be null.
      ps = identitaet.getP2(); // Sollpunkt in Zeichnung aufnehmen

      // bei Operation 1 Bemerkung für Sollpunkt anpassen
      if (identitaet.getOperation() == 1) {

        if (bs == null)
          bs = "";

        // Operation 1 appends a tag carrying the original point number so the substitution can be
        // traced later.
        bs = bs + Tag.toString(createTagDef(nr), p.nr);
      }

    // kein Eintrag
    } else
      if (b != null) {

        // Tag-Definition
        String tag = createTagDef(nr);

        // sind Tags gesetzt ?
        if (Tag.hasTag(b, tag)) {

          // nimm Programm-Tags
          String number = Tag.parseTag(b, tag).getValue();

          // Identität für den im Tag gesetzten Punkt holen
          try {
            // An unparsable tag value is only logged; identitaet stays null and the remark stays
            // unchanged.
            identitaet = (Identitaet)DataBase.PI.get(Long.parseLong(number));
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
          } // Identitaet gefunden ?
          if (identitaet != null) {

            // Identitaetsart feststellen, ggf. Bem bereinigen
            int operation = identitaet.getOperation();

            if (operation == 0) {

              // Operation 0 removes the tag only for coordinate use, and only when the actual
              // point is missing or not switched on.
              if (koord && (identitaet.getP1() == null || !identitaet.getP1().isOn()))
                bs = Tag.removeTag(b, tag);

            } else
              if (operation == 2) // Tag entfernen
                bs = Tag.removeTag(b, tag);

              else
                if (operation == 3) // Tag entfernen, Punkt austauschen
                {
                  bs = Tag.removeTag(b, tag);
                  // Operation 3 swaps back to the actual point.
                  ps = identitaet.getP1();

                }

          }

        }
      } // Tag vorhanden

  } // Konstruktor

  // tag-definition
  private static final String createTagDef(int nr)
  {
    // Any number other than 2 or 3 falls back to the first tag.
    if (nr == 1)
      return "PI1";
    else if (nr == 2)
      return "PI2";
    else if (nr == 3)
      return "PI3";
    else
      return "PI1";
  }

}
