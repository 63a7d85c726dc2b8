/*
 * Replacement for the giovynet serial library's Com, which no registry serves: an open serial
 * port, one byte at a time, handing on to jSerialComm. On Linux a bare name such as COM6 is
 * opened as /dev/COM6.
 */
package giovynet.serial;

import com.fazecast.jSerialComm.SerialPort;

public class Com {

    /** How long receiveSingleDataInt waits for a byte. */
    static final int READ_TIMEOUT_MS = 2000;

    private final SerialPort port;

    /** Opens the port, or throws when it can't be opened. */
    public Com(Parameters parameters) throws Exception {
        port = SerialPort.getCommPort(parameters.port);
        port.setComPortParameters(parameters.baudRate.rate, parameters.byteSize, parameters.stopBits,
                parameters.parity);
        port.setComPortTimeouts(SerialPort.TIMEOUT_READ_BLOCKING, READ_TIMEOUT_MS, 0);
        if (!port.openPort()) {
            throw new Exception("Cannot open " + port.getSystemPortPath());
        }
    }

    public void sendSingleData(byte data) throws Exception {
        if (port.writeBytes(new byte[] {data}, 1) != 1) {
            throw new Exception("Cannot write to " + port.getSystemPortPath());
        }
    }

    /** One byte as 0..255; throws when none comes within READ_TIMEOUT_MS. */
    public int receiveSingleDataInt() throws Exception {
        byte[] data = new byte[1];
        if (port.readBytes(data, 1) != 1) {
            throw new Exception("Nothing received from " + port.getSystemPortPath());
        }
        return data[0] & 0xFF;
    }

    public void close() throws Exception {
        port.closePort();
    }
}
