/*
 * Replacement for the giovynet serial library's SerialPort, which no registry serves: the names
 * of the machine's serial ports, as jSerialComm finds them.
 */
package giovynet.nativelink;

import java.util.ArrayList;
import java.util.List;

public class SerialPort {

    public List<String> getFreeSerialPort() throws Exception {
        List<String> names = new ArrayList<>();
        for (com.fazecast.jSerialComm.SerialPort port : com.fazecast.jSerialComm.SerialPort.getCommPorts()) {
            names.add(port.getSystemPortName());
        }
        return names;
    }
}
