package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The accuracy values that MessungParser takes from the statistics of Kafka's output (AG, AZ of
 * the first two series) and the limits that the info dialogs show.
 */
class StatTest {

  /**
   * Series 3 and 4 are given far larger values, so any share of them in getAG2 would move the
   * result well away from 5.
   */
  @Test
  void ag2TakesOnlySeriesOneAndTwo() {
    Stat4 st = new Stat4();
    st.setSaV(1, (short) 3);
    st.setSaV(2, (short) 4);
    st.setSaV(3, (short) 12);
    st.setSaV(4, (short) 84);
    // sqrt(3² + 4²) = 5; series 3 and 4 belong to getAG4
    assertEquals(5, st.getAG2());
  }

  @Test
  void grenzwertOfAnUnsetDeviationIsUnset() {
    // Series 2 has an expectation value but no deviation, so both values derived for it must stay
    // Stat.VOID.
    Stat2 st = new Stat2();
    st.setSaV(1, (short) 20);
    st.setEv(1, (short) 25);
    st.setEv(2, (short) 25);
    assertEquals(Stat.VOID, st.getGrzw(2));
    assertEquals(Stat.VOID, st.getEgk(2));
  }
}
