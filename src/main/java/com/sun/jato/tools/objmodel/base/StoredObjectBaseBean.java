/*
 * Keeps an arbitrary Java object in a bean as a text EncodedValue plus a StorageEncoding tag that
 * names one of four formats. value(Object) picks the format from the object's type, encodes the
 * object and writes both attributes. value() reads the tag, decodes the text back into an object
 * and keeps the result in a soft cache. setValue drops that cache when EncodedValue is set through
 * it, so the next value() call decodes again. Formats other than string go through
 * encodedValueCDATA, which adds a leading newline on write and trims on read.
 */
package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.StoredObjectNode;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.util.ClassUtil;
import com.sun.jato.tools.sunone.util.EncodingUtil;

import java.beans.ExceptionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.Vector;

import org.netbeans.modules.schema2beans.GenBeans;
import org.openide.xml.EntityCatalog;
import org.openide.xml.XMLUtil;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The StoredObject Base Bean class
 */

public abstract class StoredObjectBaseBean
    extends JatoBaseBean
    implements PropertyChangeListener, StoredObjectNode
{
    /**
     * CACHING_ENABLED determines whether or not automatic caching of deserialized
     * objects in the model is enabled.
     */
    private static final boolean CACHING_ENABLED = true;


    /**
     * These are the exact strings value(Object) writes into StorageEncoding and the isX checks
     * compare against, so renaming one breaks reading beans already stored.
     */
    public static final String BASE64 = "base64";
    public static final String DOM = "dom";
    public static final String BEAN = "bean";
    public static final String STRING = "string";

    /**
     * Being soft and transient, the garbage collector may reclaim the cache and serialization does
     * not carry it, so value() must always be able to rebuild it from EncodedValue.
     */
    private transient SoftReference cachedValueRef;

    public StoredObjectBaseBean(Vector comps, GenBeans.Version ver) {
        super(comps, ver);
    }



    /**
     * Only logs the event; it changes no state.
     */
    public void propertyChange(PropertyChangeEvent pce) {
        Debug.logPropertyChange(this, pce);
    }


    /**
     * Drops the cached decoded value whenever the encoded value changes.
     */
    public void setValue(String name, Object newValue) {
        // When nothing has been cached yet there is nothing to drop. The superclass still stores
        // the new value in every case.
        if (name.equals("EncodedValue") && cachedValueRef != null) {
            // Clear stored value
            // Do lazy decoding of model object on next value() call
            
            try {
                // The debug output is wrapped so that a failing toString on the cached object
                // cannot stop the cache being cleared.
                if (Debug.isEnabled())
                    Debug.debug("storedObject", "- Clearing stored value " + cachedValueRef.get());
            } catch (Exception e) {
                Debug.out.println("Exception writing debug statement: " + e);
                if (Debug.isAllowed("storedObject"))
                    e.printStackTrace(Debug.out);
            }
            
            cachedValueRef.clear();
        }
        
        super.setValue(name, newValue);
    }


    public boolean isBase64() {
        // A missing encoding counts as not base64, so value() falls through to returning the raw
        // encoded text; the other three checks behave the same way.
        if (getStorageEncoding() == null)
            return false;
        return getStorageEncoding().equals(BASE64);
    }


    public boolean isDom() {
        if (getStorageEncoding() == null)
            return false;
        return getStorageEncoding().equals(DOM);
    }


    public boolean isBean() {
        if (getStorageEncoding() == null)
            return false;
        return getStorageEncoding().equals(BEAN);
    }


    public boolean isString() {
        if (getStorageEncoding() == null)
            return false;
        return getStorageEncoding().equals(STRING);
    }


    /**
     * Returns the decoded value, using the cached value when available.
     */
    public Object value() throws StoredObjectException {
        Object result = null;

        // Try to return cached value w/o fully handling each storage format
        if (CACHING_ENABLED && cachedValueRef != null && cachedValueRef.get() != null) {
            try {
                if (Debug.isEnabled())
                    Debug.debug("storedObject", "- Returning cached stored value " + cachedValueRef.get());
            } catch (Exception e) {
                Debug.out.println("Exception writing debug statement: " + e);
                if (Debug.isAllowed("storedObject"))
                    e.printStackTrace(Debug.out);
            }
            return cachedValueRef.get();
        }

        if (Debug.isEnabled())
            Debug.debug("storedObject", "- Cached stored value was null on value(), decoding value normally");
        
        try {
            // The order of the checks matters only if the tag matches none of the known names. In
            // that case, as with a null tag, the stored text is returned unchanged, without
            // trimming.
            if (isString()) {
                result = getEncodedValue();
            } else if (isBean()) {
                result = decodeBean(encodedValueCDATA());
            } else if (isDom()) {
                result = decodeDom(encodedValueCDATA());
            } else if (isBase64()) {
                result = decodeBase64(encodedValueCDATA());
            } else {
                result = getEncodedValue();
            }

            // The result is cached even when it is null or a plain string.
            if (CACHING_ENABLED) {
                cachedValueRef = new SoftReference(result);
            }
            
            return result;
        } catch (Exception e) {
            Debug.out.println("Exception decoding stored object");
            e.printStackTrace(Debug.out);
            e.printStackTrace(System.err);
            throw new StoredObjectException("Exception decoding stored object", e);
        }
    }


    /**
     * Encodes the value and picks the storage encoding from its type.
     */
    public void value(Object value) throws StoredObjectException {
        if (null == value) {
            // Only the text is cleared here; the previous StorageEncoding tag stays as it was.
            setEncodedValue(null);
        } else {
            try {
                String encodedValue = null;

                // Make sure storageEncoding attribute matches new type that we're assigning
                if (value instanceof CharSequence) {
                    // CharSequence is tested before Document, and both before bean encoding, so a
                    // string is never XML-encoded. For example, a StringBuffer is stored as its
                    // toString text.
                    setStorageEncoding(STRING);
                } else if (Document.class.isAssignableFrom(value.getClass())) {
                    setStorageEncoding(DOM);
                } else {
                    // We try to encode the bean first, which will typically succeed
                    try {
                        // Bean encoding is attempted first, and its result is kept in encodedValue
                        // so that it is not encoded twice below. Only UnsupportedEncodingException
                        // triggers the base64 fallback; any other exception aborts the whole call.
                        encodedValue = encodeBean(value);
                        setStorageEncoding(BEAN);
                    } catch (UnsupportedEncodingException uee) {
                        // The only exception that we handle is for a bean that can't
                        // be encoded, in which case we use base64
                        encodedValue = encodeBase64(value);
                        setStorageEncoding(BASE64);
                    }
                }
                
                // This dispatches on the tag just written, so it depends on getStorageEncoding
                // returning what setStorageEncoding stored; the final else is reached only if it
                // does not.
                if (isString()) {
                    setEncodedValue(value.toString());
                } else if (isBean()) {
                    if (encodedValue == null)
                        encodedValue = encodeBean(value);
                    encodedValueCDATA(encodedValue);
                } else if (isBase64()) {
                    if (encodedValue == null)
                        encodedValue = encodeBase64(value);
                    encodedValueCDATA(encodedValue);
                } else if (isDom()) {
                    encodedValueCDATA(encodeDom(value));
                } else {
                    throw new UnsupportedEncodingException("Failure determining type of storage encoding to use for value of type \"" + value.getClass() + "\"");
                }
            } catch (Exception e) {
                Debug.out.println("Exception decoding stored object");
                e.printStackTrace(Debug.out);
                e.printStackTrace(System.err);
                throw new StoredObjectException("Exception encoding stored object", e);
            }
        }
    }

    /**
     * encodedValueCDATA
     *
     * @todo This should output this using CDATA
     */
    protected void encodedValueCDATA(String value) {
        // A null value leaves the stored text untouched. Otherwise a leading newline is added,
        // which encodedValueCDATA() trims off on read, so "abc" is stored as "\nabc" and read back
        // as "abc".
        if (value != null)
            setEncodedValue("\n" + value);
    }


    protected String encodedValueCDATA() {
        String result = getEncodedValue();
        if (result != null)
            result = result.trim();
        return result;
    }


    protected String encodeBean(Object value)
            throws UnsupportedEncodingException {
        // The context class loader is swapped so that XMLEncoder resolves the value's classes
        // through ClassUtil's loader. The finally block restores the original loader even when
        // encoding fails.
        ClassLoader origLoader = Thread.currentThread().getContextClassLoader();
        
        try {
            Thread.currentThread().setContextClassLoader(ClassUtil.currentClassLoader());
            
            // Write the value as XML with the bean encoder into a byte array
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            XMLEncoder coder = new XMLEncoder(os);
            // XMLEncoder reports problems to its listener instead of throwing, so the first one is
            // kept in this one-element array. After close it becomes the
            // UnsupportedEncodingException that sends value(Object) to base64.
            final Exception[] failure = new Exception[1];
            coder.setExceptionListener(new ExceptionListener() {
                public void exceptionThrown(Exception e) {
                    Debug.errorManager.notify(e);
                    if (failure[0] == null)
                        failure[0] = e;
                }
            });
            coder.writeObject(value);
            coder.close();
            if (failure[0] != null)
                throw new UnsupportedEncodingException("Value could not be encoded as a bean: " + failure[0]);
            // XMLEncoder writes UTF-8 by default, which matches the charset used here and in
            // decodeBean.
            return os.toString("UTF-8");
        }
        finally {
            Thread.currentThread().setContextClassLoader(origLoader);
        }
    }


    protected Object decodeBean(String value) {
        // Null or whitespace-only text decodes to null without touching the class loader.
        if (value != null && value.trim().length() > 0) {
            ClassLoader origLoader = Thread.currentThread().getContextClassLoader();
            
            try {
                Thread.currentThread().setContextClassLoader(ClassUtil.currentClassLoader());
                
                ByteArrayInputStream is = new ByteArrayInputStream(value.getBytes("UTF-8"));
                XMLDecoder coder = new XMLDecoder(is);
                // Decoder errors are reported but not rethrown, so a partly unreadable document
                // can still yield whatever readObject returns.
                coder.setExceptionListener(new ExceptionListener() {
                    public void exceptionThrown(Exception e) {
                        Debug.errorManager.notify(e);
                    }
                });
                Object obj = coder.readObject();
                coder.close();
                return obj;
            } catch (UnsupportedEncodingException uee) {
                // The failure is reported and the method falls through to return null instead of
                // propagating it.
                Debug.errorManager.notify(uee);
            }
            finally {
                Thread.currentThread().setContextClassLoader(origLoader);
            }
        } 
        
        return null;
    }



    protected String encodeBase64(Object value)
            throws IOException {
        // The cast means a value that is not Serializable fails here with ClassCastException,
        // which value(Object) wraps in StoredObjectException.
        return EncodingUtil.encode(EncodingUtil.serialize((Serializable)value, false));
    }


    protected Object decodeBase64(String value)
            throws IOException, ClassNotFoundException {
        // Blank text maps to null, the same as in decodeBean and decodeDom.
        if (value == null || value.trim().length() == 0) {
            return null;
        } else {
            return EncodingUtil.deserialize(EncodingUtil.decode(value), false);
        }
    }


    protected String encodeDom(Object value)
            throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The document is written as UTF-8 bytes and read back with the same charset, so non-ASCII
        // text round-trips.
        XMLUtil.write((Document)value, baos, "UTF-8");
        return baos.toString("UTF-8");
    }


    protected Object decodeDom(String value)
            throws IOException, SAXException {
        if (value == null || value.trim().length() == 0) {
            return null;
        } else {
            InputSource in = new InputSource(new StringReader(value));
            EntityCatalog cat = EntityCatalog.getDefault();
            // The text is parsed without validation and without namespace awareness, and entities
            // are resolved through the default entity catalog.
            return XMLUtil.parse(in, false, false, null, cat);
        }
    }



    public abstract String getStorageEncoding();
    public abstract void setStorageEncoding(String value);

    public abstract String getEncodedValue();
    public abstract void setEncodedValue(String value);
}
