package de.nordania.kafplot;

import de.nordania.kafplot.io.dat.KafkaIOProperties;

import java.awt.Font;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

public final class BemerkungTable
	extends Vector
	implements DatContainer
	{
	private Font font = KafPlotProperties.getBemFont();

	/**
	 * Bemerkungs-Objekt anhängen, gleiche Bemerkungen zusammenfassen.
	 */
	public void addElement(TextBox o)
		{
		addElement(o, true);
		}
	
	/**
	 * Bemerkungs-Objekt anhängen.
	 * @param merge wenn Bemerkungen auf den gleichen Punkten liegen, 
	 *  zusamenfassen
	 */
	public void addElement(TextBox bem, boolean merge)
		{
		if (merge)
			{
			// indexOf uses Bemerkung.equals, so a remark on the same point objects is appended to
			// the existing one, separated by a blank line, and is not stored itself.
			int index = indexOf(bem);
			if (index == -1)
				super.addElement(bem);
			else
				{
				TextBox b = (TextBox)elementAt(index);
				b.addText("\n \n" + bem.getText());
				}
			}
		else
			super.addElement(bem);
		}

	/**
	 * Größen neu berechnen, wenn sich die Schrift geändert hat.
	 */
	public void checkLayout()
		{
		// Reference comparison: sizes are recomputed only when a different Font object is
		// returned, not when an equal one is.
		if (font != KafPlotProperties.getBemFont())
			{
			font = KafPlotProperties.getBemFont();
			Enumeration elements = elements();
			while (elements.hasMoreElements())
				{
				TextBox bem = (TextBox)elements.nextElement();
				bem.calculateSize();
				}
			}
		}
		
	/**
	 * Bemerkungen als DAT-Zeilen in den Writer schreiben.
	 */
	public void writeDatContainer( PrintWriter pw )
		{
		Enumeration elements = elements();
		while ( elements.hasMoreElements() )
			{
			DatObject o = (DatObject)elements.nextElement();

			// With writeMenge set, only remarks sharing a point with the selected set are written;
			// every element must then also be a PunktContainer.
			if ( KafkaIOProperties.writeMenge )
				if ( KafkaIOProperties.getMenge().intersect( ( (PunktContainer)o ).getPunkte() ) )
					{ }
				else
					continue;
			pw.println( o.toDatLine() );
			}
		}
	}
