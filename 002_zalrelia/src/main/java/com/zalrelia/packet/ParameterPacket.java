package com.zalrelia.packet;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * The parametrized characteristics implemented for a simple packet.
 */
public class ParameterPacket extends SimplePacket {

    /**
     * A repository that holds all of the parameters for this packet.
     */
    private Vector parameters;

    /**
     * Constructor.
     */
    public ParameterPacket() {
    }

    /**
     * Constructor.
     */
    public ParameterPacket(int type, int magic) {
        super(type, magic);
    }

    /**
     * Constructor.
     */
    public ParameterPacket(SimplePacket packet) {
        super(packet);
    }

    /**
     * Constructor.
     */
    public ParameterPacket(ParameterPacket pp) {
        super(pp);
        // Both packets now share one Vector, so adding or removing a parameter on either one is
        // visible in the other.
        parameters = pp.parameters;
    }

    /**
     * Called by the garbage collector on an object when
     * garbage collection determines that there are no more references to the object.
     * A subclass overrides the finalize method to dispose of system resources
     * or to perform other cleanup.
     */
    @Override
    public void finalize() {
        super.finalize();
        if (parameters != null) {
            parameters = null;
        }
    }

    /**
     * <b>copy</b> performs a shallow copy of the given packet instance.
     */
    @Override
    public void copy(SimplePacket packet) {
        super.copy(packet);
        if (packet instanceof ParameterPacket) {
            ParameterPacket parameterPacket = (ParameterPacket) packet;
            // When the source is not a ParameterPacket, the current parameter list is kept.
            parameters = parameterPacket.parameters;
        }
    }

    /**
     * <b>packParameters</b> packs the parameter values into the packet buffer.
     *
     * @exception BufferException in case an error occurred during packing the various TLV parameters into the pakcet buffer.
     */
    public void packParameters() throws BufferException {
        // Parameters are packed in insertion order; a null list packs nothing.
        for (int i = 0; parameters != null && i < parameters.size(); i++) {
            TLVParameter parameter = (TLVParameter) parameters.elementAt(i);
            parameter.pack(this);
        }
    }

    /**
     * <b>unpackParameters</b> tries to unpack parameters TLV parametrized fields.
     *
     * @exception BufferException in case an error occurred during parsing the stream for parameters.
     */
    public void unpackParameters() throws BufferException {
        // With no bytes left, any existing list stays as it is. Otherwise it is replaced by a
        // fresh one, dropping earlier entries.
        if (atEnd()) {
            return;
        }
        parameters = new Vector();
        while (!atEnd()) {
            TLVParameter parameter = new TLVParameter();
            // Each unpack must consume bytes from this packet or throw; otherwise atEnd never
            // turns true and the loop does not end.
            parameter.unpack(this);
            parameters.addElement(parameter);
        }
    }

    /**
     * <b>getParameter</b> tries to retrieve a parameter based on it's given tag.
     *
     * @param tag the parameter tag
     * @return the parameter if a parameter was found associated to the given tag, otherwise null
     */
    public TLVParameter getParameter(int tag) {
        for (int i = 0; parameters != null && i < parameters.size(); i++) {
            TLVParameter parameter = (TLVParameter) parameters.elementAt(i);
            // addParameter allows duplicate tags, so only the first match in insertion order is
            // returned.
            if (parameter.tag == tag) {
                return parameter;
            }
        }
        return null;
    }

    /**
     * <b>addParameter</b> associates a TLV parameter with the implementing packet.
     *
     * @param parameter the parameter
     */
    public void addParameter(TLVParameter parameter) {
        // The list is created on first use. Duplicate tags are not checked.
        if (parameters == null) {
            parameters = new Vector();
        }
        parameters.addElement(parameter);
    }

    /**
     * <b>removeParameter</b> tries to remove a parameter based on it's given tag.
     *
     * @param tag the parameter tag
     */
    public void removeParameter(int tag) {
        for (int i = 0; parameters != null && i < parameters.size(); i++) {
            TLVParameter parameter = (TLVParameter) parameters.elementAt(i);
            if (parameter.tag == tag) {
                parameters.removeElement(parameter);
                // the next element has shifted into this slot
                i--;
            }
        }
    }

    /**
     * <b>dumpParameters</b> dumps all parameters of this packet onto the print writer.
     *
     * @param printWriter the print writer to dump the packet parameters information.
     */
    public void dumpParameters(PrintWriter printWriter) {
        for (int i = 0; parameters != null && i < parameters.size(); i++) {
            TLVParameter parameter = (TLVParameter) parameters.elementAt(i);
            parameter.dump(printWriter);
        }
    }

    /**
     * The writeExternal method is responsible for writing the state of the object for its
     * particular class so that the corresponding readExternal method can restore it.
     *
     * @param os the object output stream to store the state of this object into.
     * @exception IOException is thrown in case of branch parameters mismatch.
     */
    @Override
    public void writeExternal(ObjectOutput os) throws IOException {
        super.writeExternal(os);
        // The count comes first so readExternal knows how many entries follow. A null list and an
        // empty list both write 0.
        os.writeInt(parameters != null ? parameters.size() : 0);
        for (int i = 0; parameters != null && i < parameters.size(); i++) {
            TLVParameter op = (TLVParameter) parameters.elementAt(i);
            op.writeExternal(os);
        }
    }

    /**
     * The readExternal method is responsible for reading from the stream and present the
     * object fields in the correct order.
     *
     * @param is the object input stream to restore the state of this object from.
     * @exception IOException is thrown in case of branch parameters mismatch.
     */
    @Override
    public void readExternal(ObjectInput is) throws IOException {
        super.readExternal(is);
        int count = is.readInt();
        // A count of zero or less leaves the field untouched, so on a fresh object an empty list
        // reads back as null.
        if (count > 0X00) {
            parameters = new Vector();
            for (int i = 0; i < count; i++) {
                TLVParameter op = new TLVParameter();
                op.readExternal(is);
                parameters.addElement(op);
            }
        }
    }

}
