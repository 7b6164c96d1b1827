/* Stand-in for the IDE's org.openide.util.datatransfer.ExTransferable: only the members this module calls. */
package org.openide.util.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/** Clipboard content: wraps another transferable; EMPTY is content with no flavors at all. */
public class ExTransferable implements Transferable {
    public static final Transferable EMPTY = new Transferable() {
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[0];
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return false;
        }

        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            throw new UnsupportedFlavorException(flavor);
        }
    };

    private final Transferable inner;

    private ExTransferable(Transferable t) {
        inner = t;
    }

    public static ExTransferable create(Transferable t) {
        return t instanceof ExTransferable ? (ExTransferable) t : new ExTransferable(t);
    }

    public DataFlavor[] getTransferDataFlavors() {
        return inner.getTransferDataFlavors();
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return inner.isDataFlavorSupported(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        return inner.getTransferData(flavor);
    }
}
