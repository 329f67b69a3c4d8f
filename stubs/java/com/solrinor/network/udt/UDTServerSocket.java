package com.solrinor.network.udt;

import com.solrinor.network.Communicat;

import java.io.IOException;

/**
 * Stand-in for the vendor's native UDT transport (reliable streams over UDP), which can't be
 * had: listening fails, so the hole-punch path ends and the caller falls back to the relay.
 */
public class UDTServerSocket {
    private static final String MESSAGE = "UDT transport not available";

    public UDTServerSocket(Communicat communicat) {
    }

    public void listen() throws IOException {
        throw new IOException(MESSAGE);
    }

    public void accept() throws IOException {
        throw new IOException(MESSAGE);
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        throw new IOException(MESSAGE);
    }

    public void write(byte[] data) throws IOException {
        throw new IOException(MESSAGE);
    }

    public void setSoTimeout(int timeout) {
    }
}
