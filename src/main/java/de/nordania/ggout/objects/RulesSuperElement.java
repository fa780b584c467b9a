/*
 * Rule element that owns sub elements in a singly linked chain of Entry objects starting at first.
 * Its output line is its own definition, followed by each sub element on a new line indented by
 * two spaces.
 */
package de.nordania.ggout.objects;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public abstract class RulesSuperElement
  extends RulesFileHashElement
  implements MasterElement
{
  public final int typ() { return 6; }

  protected static final String NEW_SUBLINE = "\n  ";

  private Entry first;

  /**
   * Walks the whole chain, so counting costs one step per element.
   */
  public final int elementCount()
  {
    int count = 0;
    Entry aktEntry = first;
    while (aktEntry != null)
    {
      aktEntry = aktEntry.getNext();
      count++;
    }
    return count;
  }

  /**
   * Appends at the tail after walking the chain, so the order of addition is the order of output.
   */
  public final void addElement(Object newElement)
  {
    Entry newEntry = new Entry(newElement);
    if (first == null)
      first = newEntry;
    else
    {
      Entry aktEntry = first;
      while (aktEntry.getNext() != null)
        aktEntry = aktEntry.getNext();
      aktEntry.setNext(newEntry);
    }
  }

  public final Object elementAt(int pos)
    throws NoSuchElementException
  {
    Entry aktEntry = first;
    int aktPos = 0;
    while (aktPos < pos && aktEntry != null)
    {
      aktEntry = aktEntry.getNext();
      aktPos++;
    }
    // Reached when pos is at or past the element count.
    if (aktEntry == null)
      throw new NoSuchElementException("Kein SubElement am Index "+pos+" vorhanden");
    return aktEntry.getObject();
  }

  public void trimToSize()
  {
  }

  public final Enumeration elements()
  {
    return new EntryEnumerator(first);
  }

  public final void appendToOutLine(StringBuffer outLine)
  {
    appendDefToOutLine(outLine);
    Entry aktEntry = first;
    while (aktEntry != null)
    {
      // Every stored object must be a RulesFileSubElement, or the cast throws ClassCastException;
      // the sub key is passed as its position.
      outLine.append(NEW_SUBLINE);
      ((RulesFileSubElement) aktEntry.getObject()).appendToOutLine(outLine,
          getSubKey());
      aktEntry = aktEntry.getNext();
    }
  }

  protected abstract void appendDefToOutLine(StringBuffer outLine);
}
