/*
 * Walks the measurement lists MG, MP, MM, MK, MV and ME in turn, using the inherited fields liste
 * (current state) and objEl (current element source). Each call to setNextEnumerator loads the
 * next list and recurses past empty ones. It returns false once all are used up.
 */
package de.nordania.kafplot;

import java.util.Enumeration;

// ......................................................................
/**
* Enumeration aller Messungen der Datenbasis, d.h. der Listen
* MG, MP, MM, MK, MV und ME.
*/
class MessungEnumerator
  extends DataEnumerator
  implements Enumeration
{
  // .......................................................................
  protected boolean setNextEnumerator()
  {
    switch(liste)
    {
      // Start der Enumeration
      case 0:
        // State 0 only marks the start. It jumps to the first list code and recurses at once.
        liste = 201;
        return setNextEnumerator();

      // Example: if MG is empty but MP is not, objEl is set to MG's elements and liste becomes
      // 202. The recursion then loads MP, sets liste to 203 and returns true.
      case 201:
      {
        objEl = DataBase.MG.dataObjects();
        liste = 202;
    
        if(!objEl.hasMoreElements())
          return setNextEnumerator();
        break;
      }

      case 202:
      {
        objEl = DataBase.MP.dataObjects();
        liste = 203;
    
        if(!objEl.hasMoreElements())
          return setNextEnumerator();
        break;
      }

      case 203:
      {
        objEl = DataBase.MM.dataObjects();
        liste = 204;
    
        if(!objEl.hasMoreElements())
          return setNextEnumerator();
        break;
      }

      case 204:
      {
        objEl = DataBase.MK.dataObjects();
        liste = 205;
    
        if(!objEl.hasMoreElements())
          return setNextEnumerator();
        break;
      }

      case 205:
      {
        objEl = DataBase.MV.dataObjects();
        liste = 206;
    
        if(!objEl.hasMoreElements())
          return setNextEnumerator();
        break;
      }

      case 206:
      {
        objEl = DataBase.ME.dataObjects();
        // Setting liste to MAX_VALUE routes every later call to default, so once ME is reached the
        // enumeration ends.
        liste = Integer.MAX_VALUE;
    
        return objEl.hasMoreElements();
      }

      default:
        return false;
    }

    return true;
  }
}
