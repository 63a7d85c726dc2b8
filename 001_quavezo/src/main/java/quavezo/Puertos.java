/*
 * Asks giovynet's SerialPort for the free serial ports, prints the list when it is not null and
 * returns it, also keeping it in freePortSerial. A failed lookup is logged and returns the
 * previous list, which is null on the first call.
 */
package quavezo;

import giovynet.nativelink.SerialPort;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Puertos {
    
    SerialPort serialPort;          //Represents the serial port
    List<String> freePortSerial = null; //Represents the collection of the free serial port can be used
    
    public List<String> buscar_seriales(){
    
        // A new SerialPort is created on each lookup.
        serialPort = new SerialPort();
        
        try {
           freePortSerial = serialPort.getFreeSerialPort();
           
           if (freePortSerial != null) {
               System.out.println("HAY PUERTOS");
               System.out.println(freePortSerial);
           }
           
        } catch (Exception ex) {
           Logger.getLogger(PuertoSerial.class.getName()).log(Level.SEVERE, null, ex);
        }
        return freePortSerial;
    }

    /**
     * Runs a single lookup, which prints any ports it finds.
     */
    public static void main(String[] args) {
        
        Puertos buscar = new Puertos();
        new PuertoSerial();
        buscar.buscar_seriales();
        
    }
    
}
