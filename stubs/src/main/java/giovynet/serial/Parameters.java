/*
 * Replacement for the giovynet serial library's Parameters, which no registry serves: the port
 * settings that Com opens with, 9600 8N1 until they are set, taken as the strings the project
 * passes ("8", "n", "1", "COM6").
 */
package giovynet.serial;

import com.fazecast.jSerialComm.SerialPort;

public class Parameters {

    Baud baudRate = Baud._9600;
    int byteSize = 8;
    int parity = SerialPort.NO_PARITY;
    int stopBits = SerialPort.ONE_STOP_BIT;
    String port;

    public void setBaudRate(Baud baudRate) {
        this.baudRate = baudRate;
    }

    public void setByteSize(String byteSize) {
        this.byteSize = Integer.parseInt(byteSize);
    }

    /** "n" none, "o" odd, "e" even. */
    public void setParity(String parity) {
        switch (parity.toLowerCase()) {
            case "o":
                this.parity = SerialPort.ODD_PARITY;
                break;
            case "e":
                this.parity = SerialPort.EVEN_PARITY;
                break;
            default:
                this.parity = SerialPort.NO_PARITY;
        }
    }

    /** "1" or "2". */
    public void setStopBits(String stopBits) {
        this.stopBits = stopBits.equals("2") ? SerialPort.TWO_STOP_BITS : SerialPort.ONE_STOP_BIT;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
