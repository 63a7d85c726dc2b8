package quavezo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CalculadoraDDS {
    double constante; //2^28, resolucion del registro de frecuencia del dds
    //formula es deltaFasor=(FRE*2^numero_de_bits)/ccf
    double f_dds=12352000; //frecuencia de reloj del dds
    
    //parametros para clases
       double salidaHz=300000;
       double freqreg;//freqreg tiene el valor que deberia de ir en el registro FREQ0
       double multiplicador;
       BufferedReader br;
       PuertoSerial serialito;
       
    public CalculadoraDDS(){
    	constante=Math.pow(2, 28); //2^28, resolucion del registro de frecuencia del dds
    	// This is register counts per Hz: 2^28 / 12352000 ≈ 21.73, so one count is about 0.046 Hz.
    	multiplicador=constante/f_dds;
       
    }
    /**
     * Creates serialito, so this must run before any proceso_ method. Opens COM6 at 9600 baud,
     * 8N1, and returns whether the port opened.
     */
    public boolean conectarPuertoserial(){
    	 Puertos puertos=new Puertos();
         serialito =new PuertoSerial();
         serialito.config_serial(9600, "8", "n","1");
        boolean exitoConexion= serialito.conectar(puertos.buscar_seriales(), "COM6"); //BUSCA EL PUERTO A CONECTARSE
        return exitoConexion;
    }
    public void iniciarConsola(){
    	   InputStreamReader isr = new InputStreamReader( System.in );
           br = new BufferedReader( isr );
    }
    public static void main(String[] args) {
        // The port and the console reader must exist before init starts reading and sending.
        CalculadoraDDS calc=new CalculadoraDDS();
        calc.conectarPuertoserial();
        calc.iniciarConsola();
        calc.init();
    }
    public void init(){
    	while (true) {
            verMenu();
    }
    }
    public String readLinea(BufferedReader br){
        String leido="";
        // An IOException is logged and not rethrown. Callers parse what comes back, so a failed
        // read shows up as a parse exception.
        try {
            leido = br.readLine();
        } catch (IOException ex) {
            Logger.getLogger(CalculadoraDDS.class.getName()).log(Level.SEVERE, null, ex);
        }
        return leido;
    }
    public double queFrecuencia(int uno,int dos,int tres,int cuatro){
        //uno=LSB
        //dos=MsB
        //tres=LSB
        //cuatro=MsB
        double freqkHz=0;
        // Each 14-bit half is rebuilt from two reply bytes, low byte first. The halves are then
        // joined with a 14-bit shift, which undoes the split in proceso_frecuenciaDDS.
        int lsb=(dos<<8)+uno;
        int msb=(cuatro<<8)+tres;
        System.out.println("LSB RECIBIDO ES: "+lsb);
        System.out.println("MSB RECIBIDO ES: "+msb);
        int registroFREQ0=(msb<<14)+lsb;
        System.out.println("FREQ SE GRABO COMO: "+registroFREQ0);
        // Dividing by multiplicador turns the register back into Hz. A reply of 0, which recibir
        // also returns on error, reads as 0 kHz.
        freqkHz=registroFREQ0/multiplicador; //en Hz
        freqkHz=freqkHz/1000;
        return freqkHz;
    }
    public void verMenu(){
        System.out.println("\n   --EXCITADOR SINTONIZADO DE ULTRASONIDO--  \n");
         System.err.println("ELIJA UNA OPCION:");
         System.out.println("1:    FRECUENCIA DDS");
         System.out.println("2:    NUMERO DE PULSOS");
         System.out.println("3:    FRECUENCIA REPETICION");
         // End of input or a non-numeric line makes parseInt throw, which ends the loop. Numbers
         // other than 1 to 3 just redraw the menu.
         int n=Integer.parseInt(readLinea(br));
         switch(n){
         case 1:frecuenciaDDS();break;
         case 2:numeroPulsos();break;
         case 3:freRepeticion();break;
         
         }
         
    }
    public void frecuenciaDDS(){  System.out.println("\nIngrese un valor de frecuencia en kHz:");
                           double s1=Double.parseDouble(readLinea(br));
                           proceso_frecuenciaDDS(s1);
                        
    }
    public void proceso_frecuenciaDDS(double s1){
    	 System.out.println("\nOk, se generara una onda de : " + s1);
         salidaHz=s1*1000.0;

         // For 300 kHz: 300000 × 21.73 ≈ 6519643.5, which rounds to 6519644.
         freqreg=salidaHz*multiplicador;
         System.out.println("REGISTRO DEBE SER : " + freqreg);
         //cambia este registro a entero
         int valor = (int) Math.round(freqreg);
         System.out.println( "EN INT: " + valor );
         //cambia este valor a hexadecimal para mostrarlo
         String s_valor = Integer.toHexString( valor );
         System.out.println("EN HEXA ES: " + s_valor);
        
         // The tuning word is split into two 14-bit halves. For 300 kHz the word 6519644 gives lsb
         // 15196 and msb 397. Bits above bit 27 are dropped by the masks.
         int freg_lsb = (valor&0X3FFF);    //freg_lsb toma los primeros 14 bits del registro
         int freg_msb =((valor>>14)&0x3fff ); //freg_msb toma los segundos 14 bits de registro
        
         System.out.println("lsb : "+freg_lsb);
         System.out.println("msb: "+freg_msb);
         //tranformar los enterosLSB en bytes 
       
         //variables enteras por si quieres chequear sus valores
         int buno=(freg_lsb&0X00ff); //los primeros 8 bits
         int bdos=(freg_lsb>>8);     //los siguientes 8  
         int btres=(freg_msb&0X00ff); //los primeros 8bits de msg
         int bcuatro=(freg_msb>>8);     //los siguientes 8 bits de msg
         //variables a usar
        byte uno=(byte)(freg_lsb);
        byte dos=(byte) (freg_lsb>>8);
        byte tres=(byte) (freg_msb);
        byte cuatro=(byte) (freg_msb>>8);
        System.out.println("UNO:  "+buno);
        System.out.println("DOS:  "+bdos);
        System.out.println("TRES: "+btres);
        System.out.println("CUATRO: "+bcuatro);
        //ENVIO ESO A TRAVES DEL PUERTO
        //ENVIO PRIMERO EL BYTE DE REGISTRO:
       
        serialito.enviar_byte((byte)0x55); //(envio 0x55 si quiero enviar la frecuencia)
        serialito.enviar_byte(uno);
        serialito.enviar_byte(dos);
        serialito.enviar_byte(tres);
        serialito.enviar_byte(cuatro);
       //ESPERO A QUE MANDE 4 VECES LO QUE RECIBI
        int pp1=serialito.recibir();
        System.out.println("RECIBI: " + pp1);
        int pp2=serialito.recibir();
        System.out.println("RECIBI: " + pp2);
        int pp3=serialito.recibir();
        System.out.println("RECIBI: " + pp3);
        int pp4=serialito.recibir();
          System.out.println("RECIBI: " + pp4);
       //ESCRIBIO LA FRECUENCIA QUE GENERO
       double fr= queFrecuencia(pp1, pp2, pp3, pp4);
       System.out.println("SE GENERO UNA FRECUENCIA DE (kHz): "+fr);
    }
    public void numeroPulsos(){
    	 System.out.println("Ingrese la cantidad de pulsos de 1 a 14");
         int pulsos=Integer.parseInt(readLinea(br));
         proceso_numeroPulsos(pulsos);
    	
    }
    public void proceso_numeroPulsos(int numeropulsos){
    	 // Values above 30 or below 1 are rejected before anything is sent. The reply byte is the
    	 // count the device reports back.
    	 if (numeropulsos>30 || numeropulsos<1){
    		 System.out.println("Error incorrecto");
    		 return;
    	 }
    	 serialito.enviar_byte((byte)0x65); //AVISO QUE ESTOY ENVIANDO NUMERO DE PULSOS
    	 serialito.enviar_byte((byte)(numeropulsos));
    	 int ppp=serialito.recibir();
    	 System.out.println("El microcontrolador generara : " + ppp + " pulsos");
    }
    public void freRepeticion(){
    	System.out.println("Ingrese frecuencia de repeticion en kHz");
        double freq=Double.parseDouble(readLinea(br));
        proceso_freqRepeticion(freq);
    }
    public void proceso_freqRepeticion(double freq){
    	//factor de division 50%
        freq=freq*1000*.50;
    	int frequ=(int)Math .rint(freq);
    	System.out.println("Se enviara el entero: "+frequ);
        serialito.enviar_byte((byte)(0x60)); //codigo para enviar frecuencia de repeticion
        serialito.enviar_byte((byte)(frequ));     //lsb le mando 8bits
        serialito.enviar_byte((byte)(frequ>>8)); //msb le mando 8 bits
    }
}
