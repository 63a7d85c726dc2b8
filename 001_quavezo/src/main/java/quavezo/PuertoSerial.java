/*
 * Wraps a giovynet serial connection: config_serial fills a Parameters object, conectar opens a
 * Com from it, and the send and receive methods use that Com. The calls must come in that order,
 * since conectar reads parameters and the others use com. Errors while opening, sending, receiving
 * and closing are caught and logged or printed rather than thrown.
 */
package quavezo;

import giovynet.serial.Baud;
import giovynet.serial.Com;
import giovynet.serial.Parameters;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PuertoSerial {
    
    
    /**
     * Filled by config_serial and read by conectar.
     */
    Parameters parameters; //Represents the COM parameters
    /**
     * Null until a conectar call succeeds.
     */
    Com com; //Represents the COM communication
    
    
    
    public void config_serial(int velocidad, String byte_size, String paridad, String stop_bits){
        
        try {
           parameters = new Parameters();
        } catch (Exception ex) {
           Logger.getLogger(PuertoSerial.class.getName()).log(Level.SEVERE, null, ex);
        }       
        
        // Only these five speeds are accepted. Any other speed prints a message and returns before
        // the byte size, parity and stop bits are set.
        switch(velocidad){
            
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
    
    public void conectar(List<String> puertos_libres, String portName){
               
        // This line runs outside the try, so config_serial must already have created parameters.
        parameters.setPort(portName);
        
        try{
            com = new Com(parameters);
            System.out.println("CONECTADO AL PUERTO: " + portName);
        
        }catch(Exception ex){
        
            // On failure only this message is printed, and com keeps its earlier value, which is
            // null on the first call.
            System.out.println("EXCEPCION NO SE PUDO CONECTAR AL PUERTO: " + portName);
        }        
    }
    
    public void desconectar(){
        try {
            com.close();
        } catch (Exception ex){
            System.out.println("No se pudo desconectar el puerto");
            Logger.getLogger(PuertoSerial.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public void enviar_byte(byte b){
    
        try {
            // If com is null, the NullPointerException is caught here and logged like any other
            // send error.
            com.sendSingleData(b);
        } catch (Exception ex) {
            Logger.getLogger(PuertoSerial.class.getName()).log(Level.SEVERE, null, ex);
        }   
    }
    
    /**
     * Sends one byte at a time. A byte that fails is reported, and the loop moves on to the next
     * one.
     */
    public void enviar_byteArray(byte[] bArray){
    
         for (byte b : bArray) {
            try {
                com.sendSingleData(b);
            } catch (Exception ex) {
                System.out.println("No se pudo enviar el dato");
                Logger.getLogger(PuertoSerial.class.getName()).log(Level.SEVERE, null, ex);
            }
         }
    }
    
    public int recibir(){
        
        int num = 0;
        try {
            // On any failure 0 is returned, which looks the same as a received zero.
            num = com.receiveSingleDataInt();
        } catch (Exception ex) {
            Logger.getLogger(PuertoSerial.class.getName()).log(Level.SEVERE, null, ex);
        }        
        
        
        return num;
    }
    
    
        /**
         * Standalone check: opens COM19 at 9600 8N1 and writes byte 0x30 one hundred times.
         */
        public static  void main(String[] args) {
        
            Puertos puertos = new Puertos();         
            PuertoSerial serialito = new PuertoSerial();
            serialito.config_serial(9600, "8", "n", "1");           
            
            serialito.conectar(puertos.buscar_seriales(),"COM19");                     
            for (int i = 0; i < 100; i++) {
                serialito.enviar_byte((byte)0x30);
            }  
        }
}
