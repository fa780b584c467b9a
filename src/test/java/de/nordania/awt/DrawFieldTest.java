package de.nordania.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics;

import org.junit.jupiter.api.Test;

class DrawFieldTest {

  /** A paint routine that draws on a copy of the field, as Graphics.create gives it, marks this field. */
  @Test
  void drawingOnACopyMarksTheField() {
    DrawField field = new DrawField(20, 20);
    field.setFill(DrawField.RESERVED);
    Graphics copy = field.create();
    copy.fillRect(2, 2, 3, 3);
    copy.dispose();
    Graphics moved = field.create(10, 10, 5, 5);
    moved.fillRect(0, 0, 2, 2);
    moved.dispose();
    assertEquals(DrawField.RESERVED, field.getState(2, 2, 3, 3));
    assertEquals(DrawField.RESERVED, field.getState(10, 10, 2, 2));
    assertEquals(DrawField.VOID, field.getState(6, 6, 3, 3));
  }
}
