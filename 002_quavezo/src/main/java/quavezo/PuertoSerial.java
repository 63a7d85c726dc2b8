/*
 * Thin wrapper over the giovynet serial Com class: config_serial builds the Parameters object,
 * conectar adds the port name and opens the Com, and the send and receive methods go through that
 * Com. config_serial must run before conectar, because parameters stays null until it does.
 * Library exceptions are logged or printed and never rethrown, so a caller learns of a failure
 * only through the boolean that conectar returns.
 */
package quavezo;

import giovynet.serial.Baud;
import giovynet.serial.Com;
import giovynet.serial.Parameters;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PuertoSerial{
    //PAQUETES
    Parameters parameters;
     Com com;

    
    public void config_serial(int velocidad, String byte_size, String paridad, String stop_bits)
    {
        try {
            parameters=new Parameters(); //config default
        } catch (Exception ex) {
            Logger.getLogger(PuertoSerial.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Only these five rates are accepted. Any other rate prints an error and returns before
        // byte size, parity and stop bits are set, leaving whatever new Parameters() set for them.
        switch(velocidad)
        {
            case 4800:
                parameters.setBaudRate(Baud._4800);
                break;
            case 9600:
                parameters.setBaudRate(Baud._9600);
                break;
            case 19200:
                parameters.setBaudRate(Baud._19200);
                break;
            case 38400:
                parameters.setBaudRate(Baud._38400);
                break;
            case 115200:
                parameters.setBaudRate(Baud._115200);
                break;
            default:
                System.out.println("PARAMETROS INCORRECTOS");
                return;
        }
        
        parameters.setByteSize(byte_size);
        parameters.setParity(paridad);
        parameters.setStopBits(stop_bits);
        
    }
    public boolean conectar(List<String> puertos_libres,String portName)
    {
        parameters.setPort(portName);
        try {
            // The port is opened in the Com constructor; if that throws, the method returns false
            // and com keeps its previous value.
            com=new Com(parameters);
            System.out.println("CONECTADO AL PUERTO: "+portName);
            return true;
        } catch (Exception ex) {
            System.out.println("EXCEPCION NO SE PUDO CONECTAR AL PUERTO: "+portName);
            return false;
        }
    }
    public void desconectar(){
        try {
            com.close();
        } catch (Exception ex) {
            System.out.println("No se pudo desconectar el puerto");
            Logger.getLogger(PuertoSerial.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    public void enviar_byte(byte b){
        
        try {
            com.sendSingleData(b);
        } catch (Exception ex) {
            Logger.getLogger(PuertoSerial.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }
    public void enviar_byteArray(byte[] bArray){//En java las cadenas son de 16 bits(2 byte) posible incompativilidad con language C
        // A byte that fails to send is logged and the loop moves on, so the later bytes are still
        // sent.
        for (byte b : bArray) {
            try {
                com.sendSingleData(b);
            } catch (Exception ex) {
                System.out.println("No se pudo enviar el dato");
                Logger.getLogger(PuertoSerial.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    /**
     * Returns 0 when the read throws, and a caller cannot tell that apart from a received 0.
     */
    public int recibir(){
       int num=0;
       try {
            num=com.receiveSingleDataInt();
        } catch (Exception ex) {
            Logger.getLogger(PuertoSerial.class.getName()).log(Level.SEVERE, null, ex);
        }
        return num;
          
    }
    public static void main (String args[])
    {
        Puertos puertos= new Puertos();
        PuertoSerial serialito = new PuertoSerial();        
        serialito.config_serial(9600, "8", "n", "1");
        serialito.conectar(puertos.buscar_seriales(),"COM19");
        // Sends the same byte 100 times on COM19 and reads nothing back.
        for(int i=0;i<100;i++)
        {
           
            serialito.enviar_byte((byte)0x30);
        }
    }
    
   

}
