/*
 * A growable Vector of DataContainer elements that passes point queries, removal, counting and
 * output on to each element. Subclasses decide through put how a feature is added. writeObject
 * writes every container and then a terminating zero byte. writeDatContainer can filter containers
 * against a point set held in KafkaIOProperties. sort orders the elements with a stable merge sort
 * over the Vector's internal array.
 */
package de.nordania.kafplot;

import de.nordania.geodata.Feature;
import de.nordania.geodata.FeatureVector;
import de.nordania.geom.DRectangle;
import de.nordania.geom.GeomException;
import de.nordania.kafplot.io.dat.KafkaIOProperties;

import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

public abstract class DataContainerTable 
                                            extends 
                                                    Vector
                                            implements 
                                                    PunktContainer,
                                                    FeatureVector {

	private DRectangle dataRect;

	public DataContainerTable() {
		// Initial capacity is 50, and the capacity grows by 200 each time it fills.
		super(50, 200);
	}
    
    public abstract void put(Feature obj) throws GeomException;
    
    public Vector getFeatureParts(Feature f) {
        // Always returns a new empty Vector here.
        return new Vector();
    }

    public void remove(DataContainer obj) {
        super.removeElement(obj);
    }

    public void removeData(Vector liste) {
        // The same liste goes to each container, which consumes its matches. Once it is empty,
        // later containers are not scanned. Every element must be a DataContainer, or the cast
        // throws ClassCastException.
        for(Enumeration en = elements(); en.hasMoreElements(); ) {
            if(liste.size() == 0) return;
            DataContainer o = (DataContainer) en.nextElement();
            o.removeData(liste);
        }
    }

	public boolean contains(Punkt p) {
		for(Enumeration en = elements(); en.hasMoreElements(); ) {
			if(((PunktContainer)en.nextElement()).contains(p)) return true;
		}
		return false;
	}

	public PunktTable getPunkte() {
		PunktTable pT = new PunktTable();
		for(Enumeration en = elements(); en.hasMoreElements(); ) {
			Enumeration inEnum = ((DataContainer)en.nextElement()).getPunkte().elements();
			while(inEnum.hasMoreElements()) {
				pT.put((Punkt)inEnum.nextElement());
			}
		}
		return pT;
	}

    public DRectangle getBounds() {
        return dataRect;
    }

    public int countObjects() {
        // Sums the child counts of the containers, not the table's own size. For example,
        // containers with 3 and 0 children give 3.
        int count = 0;
        for(Enumeration en = elements(); en.hasMoreElements(); ) {
            count += ((DataContainer) en.nextElement()).size();
        }
        return count;
    }

    public Enumeration objects() {
        return dataObjects();
    }

    public Enumeration dataObjects() {
        return new ObjectEnumerator(this);
    }

    public void writeObject(DataOutput dout) throws IOException {
        for(Enumeration en = elements(); en.hasMoreElements(); ) {
            ((DataContainer) en.nextElement()).writeObject(dout);
        }
        // A zero byte after the last container record marks the end of the list.
        dout.writeByte(0);
    }

    public void writeDatContainer(PrintWriter pw) throws IOException {
        for(Enumeration en = elements(); en.hasMoreElements(); ) {
            DatContainer obj = (DatContainer) en.nextElement();
            // With writeMenge set, a container is written only if its points pass the intersect
            // test against getMenge(). The test uses INTERSECT_ALL when writeFullMengeObjects is
            // set and INTERSECT_ONE otherwise. Every element must be a DatContainer.
            if(KafkaIOProperties.writeMenge) {
                if(KafkaIOProperties.getMenge().intersect(((PunktContainer) obj).getPunkte(),
                        KafkaIOProperties.writeFullMengeObjects ? 
                                PunktTable.INTERSECT_ALL :
                                PunktTable.INTERSECT_ONE)) obj.writeDatContainer(pw);
            } else {
                obj.writeDatContainer(pw);
            }
        }
    }
    
    public void sort() {
        // A clone of the backing array is the source, and the sorted result lands in elementData
        // itself. Only the first elementCount slots are sorted, and every element must be
        // Comparable.
        mergeSort(elementData.clone(), elementData, 0, elementCount);
    }
    
    private static void mergeSort(Object src[], Object dest[], int low, int high) {
        int length = high - low;
        // Runs of fewer than 7 elements are insertion-sorted in place in dest.
        if (length < 7) {
	        for (int i = low; i < high; i++)
	            for (int j = i; j > low && ((Comparable) dest[j-1]).compareTo((Comparable) dest[j]) > 0; j--)
        	            swap(dest, j, j-1);
            return;
        }

        // The recursion swaps the roles of src and dest, so each level reads what the level below
        // wrote without extra copying.
        int mid = (low + high) >> 1;
        mergeSort(dest, src, low, mid);
        mergeSort(dest, src, mid, high);

        // If the last item of the left half is not greater than the first of the right half, the
        // run is already ordered and is copied over whole.
        if (((Comparable) src[mid-1]).compareTo((Comparable) src[mid]) <= 0) {
            System.arraycopy(src, low, dest, low, length);
            return;
        }
        
        // q>=high means the right half is used up. The <=0 test takes equal items from the left
        // first, which keeps the sort stable.
        for(int i = low, p = low, q = mid; i < high; i++) {
            if (q>=high || p<mid && ((Comparable) src[p]).compareTo(src[q])<=0)
            dest[i] = src[p++];
            else
            dest[i] = src[q++];
        }
    }

    private static void swap(Object x[], int a, int b) {
        Object t = x[a];
        x[a] = x[b];
        x[b] = t;
    }
}
