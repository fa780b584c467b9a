/*
 * Hash elements build their output text here: a key from the identifier, optionally with sub key
 * and a UUID block, then the subclass's own fields from appendToOutLine. After those come one KEY
 * line per extended key and one line per non-temporary data row, each on its own line.
 */
package de.nordania.ggout.objects;

import java.util.Enumeration;

public abstract class OutFileHashElement extends HashElement implements OutFileElement {


  protected boolean keyIsPartOfOutKey() {
    return true;
  }


  protected int getOutSubKey() {
    return getSubKey();
  }


  public String getFileKey() {
    StringBuffer b = new StringBuffer(10);
    b.append(getIdentifierString());
    // The sub key is appended only for a non-zero key, and subclasses can suppress it by
    // overriding keyIsPartOfOutKey.
    if (keyIsPartOfOutKey() && key != 0) {
      b.append(getOutSubKey());
    }
    return b.toString();
  }


  public String getOutKey() {
    StringBuffer b = new StringBuffer(10);
    // Elements whose typ is 3 get their out key indented by two spaces.
    if (typ() == 3) {
      b.append("  ");
    }

    b.append(getIdentifierString());

    if (keyIsPartOfOutKey() && key != 0) {
      b.append(getOutSubKey());
    }

    // format: OBJ,{Uuid},Aktualitaet
    if (hasUuid()) {
      b.append(DELIM);
      String uuid = getUuid();
      // Braces are added when missing, and a topicality below 0 is written as 0, so uuid abc with
      // topicality -2 gives ,{abc},0.
      if (!uuid.startsWith("{")) {
        uuid = "{" + uuid + "}";
      }
      b.append(uuid);
      b.append(DELIM);
      b.append(Math.max(getTopicality(), 0));
    }

    b.append(':');
    b.append(SPACE);
    return b.toString();
  }


  public final String toOutLine() {
    StringBuffer b = new StringBuffer(200);
    appendToOutLine(b);

    // Append KEYS to string buffer.
    if (extKeyCount() > 0) {
      for (Enumeration e = extKeys(); e.hasMoreElements(); ) {
        b.append('\n');
        b.append(new KEY((String)e.nextElement(), getTopicality(), getKey()).toOutLine());
      }
    }

    // Append DATA to string buffer.
    if (hasData()) {
      for (Enumeration e = datas(); e.hasMoreElements(); ) {
        TableRow r = (TableRow) e.nextElement();
        if (!r.isTemporary()) {
          b.append('\n');
          b.append(r.toOutLine());
        }
      }
    }

    return b.toString();
  }

  protected abstract void appendToOutLine(StringBuffer b);
}
