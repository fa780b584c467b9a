package de.nordania.ggout.objects;

/**
 * Glied einer einfach verketteten Liste (OList, RulesSuperElement,
 * Sachdaten in HashElement).
 */
final class Entry {

  private Object object;
  /**
   * Null marks the end of the chain.
   */
  private Entry next;

  Entry(Object object) {
    this.object = object;
  }

  Object getObject() {
    return object;
  }

  void setObject(Object object) {
    this.object = object;
  }

  Entry getNext() {
    return next;
  }

  void setNext(Entry next) {
    this.next = next;
  }

  /** Zwei Glieder sind gleich, wenn sie gleiche Objekte halten. */
  public boolean equals(Object o) {
    if (!(o instanceof Entry))
      return false;
    Object other = ((Entry) o).object;
    // Only the held objects are compared and the next link is ignored, so equal objects at
    // different positions count as equal.
    return (object == null) ? (other == null) : object.equals(other);
  }
}
