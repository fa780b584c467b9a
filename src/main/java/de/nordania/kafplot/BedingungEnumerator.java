package de.nordania.kafplot;

import java.util.Enumeration;

/*<p>
    Enumerator, der alle Bedingungen einer
    DataBase enthält.</p>
*/
class BedingungEnumerator
      extends
        DataEnumerator
        implements
        Enumeration
{

// 1 Abstract Methods:

    /**
     * Sets the next enumeration based on the number {@link #liste} and
     * returns a boolean to signal whether enumeration was successful.
     */
    protected boolean setNextEnumerator ()
    {
        /* Naechste Liste fuellen. Nur Bedingungsobjekte! */
        switch ( liste )
        {
            // State 0 is the fresh start; it jumps straight to the first list without producing
            // elements.
            case 0:
                liste = 601;
                return setNextEnumerator ();

            // List 601 reads from the BH condition set. When it is empty, the method falls through
            // to 602, so empty lists are skipped.
            case 601:
                objEl = DataBase.BH.dataObjects ();
                liste = 602;
                if ( objEl.hasMoreElements () )
                    return true;
                else
                    return setNextEnumerator ();
                
            case 602:
                // 602 is the last list. Setting MAX_VALUE makes the next call take the default
                // branch and end the enumeration.
                objEl = DataBase.BB.dataObjects ();
                liste = Integer.MAX_VALUE;
                return objEl.hasMoreElements ();
                
            default:
                return false;
        }
    }

}//BedingungEnumerator
