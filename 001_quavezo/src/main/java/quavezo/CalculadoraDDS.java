/*
 * Turns a requested output frequency, a pulse count and a repetition frequency into short byte
 * commands for a microcontroller on a serial port, either from a text menu on standard input or
 * from calls made by the window class. The constructor computes the register scale and opens the
 * port. Each proceso_ method then writes a header byte and its data bytes through that shared
 * port. The frequency command also reads four values back and rebuilds the register from them, to
 * print the frequency the device stored. The console path needs iniciarConsola before init,
 * because the menu reads from br.
 */
package quavezo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

// Registro de frecuencia: reg = fout * 2^28 / f_dds
public class CalculadoraDDS {
    
    /**
     * Holds 2^28, the full scale of the 28-bit frequency register.
     */
    double constante;
    /**
     * DDS clock in Hz, the divisor in the register formula.
     */
    double f_dds = 12352000;     // 12.352 MHz
    /**
     * Last requested output in Hz; each proceso_frecuenciaDDS call overwrites it.
     */
    double salidaHz = 300000;
    /**
     * Register value before rounding, kept from the last frequency request.
     */
    double freqreg;
    /**
     * Register counts per Hz of output: 2^28 / 12352000 ≈ 21.732.
     */
    double multiplicador;
    
    BufferedReader br;
    PuertoSerial serialito;
    
   public CalculadoraDDS(){
       constante = Math.pow(2, 28);
       // Computed once from f_dds, so changing f_dds afterwards does not change the scale used by
       // either conversion.
       multiplicador = constante/f_dds;
       
       Puertos puertos = new Puertos();         
       serialito = new PuertoSerial();
       // Sets 9600 baud, 8 data bits, no parity and one stop bit. This must run before conectar,
       // which builds the connection from these settings.
       serialito.config_serial(9600, "8", "n", "1"); 
       serialito.conectar(puertos.buscar_seriales(),"COM6");
   }
    
    public void iniciarConsola(){
       // Without this call br stays null and verMenu cannot read a choice.
       InputStreamReader isr = new InputStreamReader(System.in);
       br = new BufferedReader(isr);
    }
    
    public static void main(String[] args) {
        
       CalculadoraDDS calc = new CalculadoraDDS();
       calc.iniciarConsola();
       calc.init();
              
       
    }  
    public void init(){
        // Repeats the menu for ever; only an exception thrown while parsing input leaves the loop
        // and ends main.
        while(true){
            verMenu();            
            // verMenu MANDARA A LLAMAR AL MODIFICADOR DE FRECUENCIA
        }              
    }
 
    /**
     * Returns the next line, or null at end of input. If reading fails, the error is logged and
     * the empty string is returned.
     */
    public String readLinea(BufferedReader br){
       String leido= "";
       try {
           leido = br.readLine();
       } catch (IOException ex) {
           Logger.getLogger(CalculadoraDDS.class.getName()).log(Level.SEVERE, null, ex);
       }
       return leido;
    }
    
    /**
     * Rebuilds the register from four received values, taken in the order they were sent. Example
     * with echoed 92, 59, 141, 1: lsb = 59*256+92 = 15196, msb = 1*256+141 = 397, register =
     * 397*16384+15196 = 6519644. Then 6519644 / 21.732 ≈ 300000 Hz, which is returned as 300.0
     * kHz.
     */
    public double queFrecuencia(int uno, int dos, int tres, int cuatro){
        double freqkHz = 0;
        int lsb =  (dos << 8) + uno;
        int msb = (cuatro << 8) + tres;
        System.out.println("LSB RECIBIDO ES: " + lsb);
        System.out.println("MSB RECIBIDO ES: " + msb);
        
        // The shift is 14, not 16, because each half carries only 14 bits of the register.
        int registroFREQ0 = (msb << 14) + lsb;
        System.out.println("FREQ SE GRABO COMO: " + registroFREQ0);
        
        freqkHz = (registroFREQ0)/multiplicador;
        freqkHz = freqkHz/1000;
        return freqkHz;
        
    }

    public void verMenu(){
        System.out.println("\n   --EXCITADOR SINTONIZADO DE ULTRASONIDO--  \n");
        System.err.println("ELIJA UNA OPCION:");
        System.out.println("1:    FRECUENCIA DDS");
        System.out.println("2:    NUMERO DE PULSOS");
        System.out.println("3:    FRECUENCIA REPETICION");
        
        // A number other than 1–3 does nothing, and the loop redraws the menu. Non-numeric text,
        // or null at end of input, makes parseInt throw NumberFormatException, which leaves the
        // loop.
        int n= Integer.parseInt(readLinea(br));
        switch (n) {
            case 1:
                frecuenciaDDS();
                break;
            case 2:
                numeroPulsos();
                break;
            case 3:
                freRepeticion();
                break;
        }
    }
  
    public void frecuenciaDDS(){
        System.out.println("\nIngrese un valor de frecuencia en kHz:");
        double s1= Double.parseDouble(readLinea(br));
        proceso_frecuenciaDDS(s1);
    }
    
    /**
     * Takes kHz, computes the register, rounds it and splits it into bytes. Example 300 kHz:
     * 300000 × 21.732 ≈ 6519643.5, rounded to 6519644.
     */
    public void proceso_frecuenciaDDS(double s1){
        System.out.println("\nOk, se generara una onda de : "+s1 );
        
        salidaHz = s1*1000;         // Hz
        freqreg = salidaHz * multiplicador;        
        System.out.println("REGISTRO DEBE SER : " + freqreg);
                
        int valor = (int)Math.round(freqreg);
        System.out.println("EN INT: "+ valor);
        
        String s_valor = Integer.toHexString(valor);
        System.out.println("EN HEXA ES: "+ s_valor);
        
        // Splits the register into two 14-bit halves. For 6519644, lsb = 15196 and msb = 397. The
        // mask on msb drops any bits above bit 27.
        int freg_lsb = valor & 0x00003FFF;
        int freg_msb = (valor >> 14) & 0x00003FFF;
        System.out.println("lsb : " + freg_lsb);
        System.out.println("msb: " + freg_msb);
        // DESGLOSAR LSB
        int buno = freg_lsb & 0x000000FF;
        // The upper part of a 14-bit half holds only 6 bits. For example, 15196 >> 8 = 59 and
        // 15196 & 0xFF = 92.
        int bdos = (freg_lsb >> 8);
        // DESGLOSAR MSB
        int btres = freg_msb & 0x000000FF;
        int bcuatro = (freg_msb >> 8);
        
        // The byte casts keep the same low 8 bits as buno…bcuatro, which are used only for
        // printing. A value over 127 shows as negative (141 becomes -115), but the same bit
        // pattern is sent.
        byte uno = (byte)(freg_lsb);
        byte dos = (byte)(freg_lsb >> 8);
        byte tres = (byte)(freg_msb);
        byte cuatro = (byte)(freg_msb >> 8);
        
        System.out.println("UNO:  " + buno);
        System.out.println("DOS:  " + bdos);
        System.out.println("TRES: " + btres);
        System.out.println("CUATRO: " + bcuatro);
        
        // Send order: header, lsb low byte, lsb high byte, msb low byte, msb high byte.
        serialito.enviar_byte((byte)0x55);
        serialito.enviar_byte(uno);
        serialito.enviar_byte(dos);
        serialito.enviar_byte(tres);
        serialito.enviar_byte(cuatro);
        
        // Reads four values back in the same order and hands them to queFrecuencia to print the
        // stored frequency.
        int pp1 = serialito.recibir();
        System.out.println("RECIBI: " + pp1);
        int pp2 = serialito.recibir();
        System.out.println("RECIBI: " + pp2);
        int pp3 = serialito.recibir();
        System.out.println("RECIBI: " + pp3);
        int pp4 = serialito.recibir();
        System.out.println("RECIBI: " + pp4);
        
        double fr = queFrecuencia(pp1,pp2,pp3,pp4);
        System.out.println("SE GENERO UNA FRECUENCIA DE (kHz): " + fr);        
    }
    
    public void numeroPulsos(){
        System.out.println("Ingrese la cantidad de pulsos de 1 a 14");
        int pulsos = Integer.parseInt(readLinea(br));
        proceso_numeroPulsos(pulsos);
    }
    
    public void proceso_numeroPulsos(int numeropulsos){
        // Values above 30 or below 1 are refused here. The byte cast sends only the low 8 bits.
        if(numeropulsos> 30 || numeropulsos< 1){ System.out.println("Error incorrecto"); return;}
        // ENVIAR DATO
        serialito.enviar_byte((byte)0x65); // ENVIAR NUMERO DE PULSOS
        serialito.enviar_byte((byte)numeropulsos);
        // RECIBIR DATO
        int ppp = serialito.recibir();
        System.out.println("El microcontrolador generara : "+ ppp + " pulsos");        
    }
    
    public void freRepeticion(){
        System.out.println("Ingrese frecuencia de repeticion en kHz");
        double freq = Double.parseDouble(readLinea(br));
        proceso_freqRepeticion(freq);
    }
    
    public void proceso_freqRepeticion(double freq){
        // Converts kHz to Hz and halves the result, giving the count sent. Example: 2 kHz gives
        // 1000, sent as 0xE8 then 0x03. rint rounds halves to even, so 0.001 kHz gives 0.5, which
        // becomes 0.
        freq = freq*1000*0.5;
        int frequ = (int)(Math.rint(freq));        
        System.out.println("Se enviara el entero: " + frequ);
        
        // Only the low 16 bits of frequ reach the device, and no reply is read for this command.
        serialito.enviar_byte((byte)0x60);
        serialito.enviar_byte( (byte) frequ  );         // MENOS SIGNIFICATIVO
        serialito.enviar_byte( (byte) (frequ >> 8) );   // MAS SIGNIFICATIVO
                
    }
    
}
