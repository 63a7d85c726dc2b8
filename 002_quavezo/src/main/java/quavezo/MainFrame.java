/*
 * Swing window that collects three settings (DDS output frequency, pulse count and repetition
 * frequency), checks each one, converts it to the unit CalculadoraDDS expects and hands it to that
 * class, which writes command bytes to the serial port. The constructor builds the widgets, then
 * creates the single CalculadoraDDS instance and opens its port, and all handlers share that
 * instance. Pressing Enter in a field sends only that setting, while the PROGRAMAR button runs the
 * three handlers in turn. Each handler stops with a dialog on empty, unparsable or too-large
 * input, so nothing reaches the device for that setting.
 */
package quavezo;

import javax.swing.JOptionPane;

public class MainFrame extends javax.swing.JFrame {
    /**
     * Shared by all three handlers; every setting goes out through this object's serial port.
     */
    CalculadoraDDS calc;
    /**
     * Creates new form MainFrame
     */
    public MainFrame() {
        initComponents();
        // Assigned after initComponents. The listeners only read calc when an event fires, and
        // because main schedules the constructor on the event thread, no event can be handled
        // before this line runs.
        calc = new CalculadoraDDS();
        boolean exito=calc.conectarPuertoserial();
        // A failed connection only shows a dialog; the window still opens and its handlers still
        // call calc.
        if(!exito)
        {
          JOptionPane.showMessageDialog(rootPane,"No se puedo encontrar el dispositivo");

        }
        
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        textfieldFreqDDS = new javax.swing.JTextField();
        comboDDS = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        textFieldNumeroPulsos = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        textfieldFreqRepeticion = new javax.swing.JTextField();
        comboRepeticion = new javax.swing.JComboBox<>();
        jButton1 = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jSeparator2 = new javax.swing.JSeparator();
        jLabel6 = new javax.swing.JLabel();

        // Closing the window ends the whole JVM.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("EXCITADOR SINTONIZADO DE ULTRASONIDO");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        // Three rows of label, field and unit, filled cell by cell in the order of the add calls
        // below: DDS frequency, then pulse count, then repetition frequency.
        jPanel2.setLayout(new java.awt.GridLayout(3, 3, 5, 5));

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel1.setText("Freq. DDS");
        jPanel2.add(jLabel1);

        textfieldFreqDDS.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // Enter in this field sends the DDS frequency on its own.
        textfieldFreqDDS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                textfieldFreqDDSActionPerformed(evt);
            }
        });
        jPanel2.add(textfieldFreqDDS);

        comboDDS.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // The index order matters: textfieldFreqDDSActionPerformed treats index 0 as MHz and index
        // 1 as kHz.
        comboDDS.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "MHz", "KHz" }));
        jPanel2.add(comboDDS);

        jLabel3.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel3.setText("Numero de pulsos");
        jPanel2.add(jLabel3);

        textFieldNumeroPulsos.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        textFieldNumeroPulsos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                textFieldNumeroPulsosActionPerformed(evt);
            }
        });
        jPanel2.add(textFieldNumeroPulsos);

        jLabel4.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel4.setText(" pulsos");
        jPanel2.add(jLabel4);

        jLabel2.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel2.setText("Freq. de repeticion");
        jPanel2.add(jLabel2);

        textfieldFreqRepeticion.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        textfieldFreqRepeticion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                textfieldFreqRepeticionActionPerformed(evt);
            }
        });
        jPanel2.add(textfieldFreqRepeticion);

        comboRepeticion.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // textfieldFreqRepeticionActionPerformed reads index 0 as kHz and index 1 as Hz, so
        // reordering these strings changes the conversion.
        comboRepeticion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "KHz", "Hz" }));
        jPanel2.add(comboRepeticion);

        jButton1.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jButton1.setText("PROGRAMAR");
        // The button is not in the grid panel; the group layout below places it under the second
        // separator.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jLabel5.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel5.setText("CONFIGURACION DE PARAMETROS:");

        // Loaded from the classpath; getResource returns null if the image is not packaged under
        // that path.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagenes/pulsos.png"))); // NOI18N

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, 627, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jButton1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 192, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 325, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel6))
                    .addComponent(jSeparator1)
                    .addComponent(jSeparator2))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(21, 21, 21)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel6)
                    .addComponent(jLabel5))
                .addGap(33, 33, 33)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 45, Short.MAX_VALUE)
                .addComponent(jSeparator2, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 38, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(25, 25, 25))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>                        

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        // Each handler validates and returns on its own, so a rejected value in one field does not
        // stop the other two from being sent. The device receives the frequency first, then the
        // pulse count, then the repetition rate.
        textfieldFreqDDSActionPerformed(evt);
        textFieldNumeroPulsosActionPerformed(evt);
        textfieldFreqRepeticionActionPerformed(evt);
    }                                        

    private void textFieldNumeroPulsosActionPerformed(java.awt.event.ActionEvent evt) {                                                      
        String texto=textFieldNumeroPulsos.getText();
        // Text with spaces, such as " 5", passes this check but then fails Integer.parseInt, which
        // does not trim.
        if (texto.isEmpty()){
            JOptionPane.showMessageDialog(rootPane,"Ingrese un valor para el numero de pulsos");
            return;
        }
        int pulsos =0;
        try{
            pulsos=Integer.parseInt(texto);
        }catch (NumberFormatException e)
        {
            JOptionPane.showMessageDialog(rootPane,"Ingrese un valor correcto para el numero de pulsos");
            return;
        }
    
        // Only the upper limit is checked here. Zero or negative counts pass and are then refused
        // by proceso_numeroPulsos, which prints to the console instead of showing a dialog, and
        // its own limit of 30 is never reached from this window.
        if (pulsos>15){
            JOptionPane.showMessageDialog(rootPane,"El numero de pulsos maximo es 15");
            return;
        }
        calc.proceso_numeroPulsos(pulsos);
    }                                                     

    private void textfieldFreqRepeticionActionPerformed(java.awt.event.ActionEvent evt) {                                                        
        String freqRepeticion =textfieldFreqRepeticion.getText();
        if (freqRepeticion.isEmpty()){
            JOptionPane.showMessageDialog(rootPane, "Ingrese un valor para la frecuencia de repeticion");
            return;
        }
        double freqRep=0;
        try{
        freqRep=Double.parseDouble(freqRepeticion);
        }catch (NumberFormatException e){
            JOptionPane.showMessageDialog(rootPane, "Ingrese un valor correcto para la frecuencia de repeticion");
            return;
        }
        // proceso_freqRepeticion expects kHz. A Hz value is divided by 1000 first, so 2000 Hz
        // becomes 2; in either unit it is then rejected if above 5.
        int escalaFrecuencia=comboRepeticion.getSelectedIndex();
        switch (escalaFrecuencia)
        {
            case 0://kHz
                if(freqRep>5)
                {
                     JOptionPane.showMessageDialog(rootPane, "La frecuencia maxima es de 5 KHz");
                     return;
                }
                break;
            case 1://Hz
                freqRep=freqRep/1000;
                if(freqRep>5)
                {
                     JOptionPane.showMessageDialog(rootPane, "La frecuencia maxima es de 5 KHz");
                     return;
                }
                break;
        }

        // proceso_freqRepeticion multiplies the kHz value by 1000, halves it and sends it as two
        // bytes, low byte first: 5 kHz becomes 2500 = 0x09C4, sent as 0xC4 then 0x09.
        calc.proceso_freqRepeticion(freqRep);
    }                                                       

    private void textfieldFreqDDSActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        //read the string
        String strfrecuenciaDDS=textfieldFreqDDS.getText();
        // Whitespace-only text passes this check and is then rejected by parseDouble below.
        if(strfrecuenciaDDS.isEmpty())
        {
           JOptionPane.showMessageDialog(rootPane, "Ingrese un valor para la frecuencia del pulso");
            return; 
        }
        
        double frecuenciaDDS=0;

        try{
            frecuenciaDDS=Double.parseDouble(strfrecuenciaDDS);
        }
        catch (NumberFormatException e)
        {
            JOptionPane.showMessageDialog(rootPane, "Ingrese un valor correcto para la frecuencia del pulso");
            return;
        }
        // After this switch the value is in kHz: 2 MHz becomes 2000, and kHz input passes
        // unchanged. Both branches enforce the same 5 MHz cap.
        int escalaFrecuencia=comboDDS.getSelectedIndex();
        switch(escalaFrecuencia)
        {
            case 0://MHz
                if(frecuenciaDDS>5)
                {
                    JOptionPane.showMessageDialog(rootPane, "La frecuencia maxima es de 5 MHz");
                    return;
                }
                frecuenciaDDS=frecuenciaDDS*1000;
                break;
            case 1://KHz
                if(frecuenciaDDS>5000)
                {
                    JOptionPane.showMessageDialog(rootPane, "La frecuencia maxima es de 5 MHz");
                    return;
                }
                break;
        }

        // The kHz value is scaled and offset before it is sent: 1000 kHz becomes 1000*0.6176+5 =
        // 622.6. proceso_frecuenciaDDS then multiplies 622600 Hz by 2^28/12352000 (about 21.73),
        // rounds the result to about 13.53 million, splits it into two 14-bit halves and writes
        // four bytes after the 0x55 command byte.
        frecuenciaDDS=frecuenciaDDS*0.6176+5;
        calc.proceso_frecuenciaDDS(frecuenciaDDS);
    }                                                

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The constructor, including the serial connection attempt, runs on the event
                // dispatch thread.
                new MainFrame().setVisible(true);
            }
        });
    }

    private javax.swing.JComboBox comboDDS;
    private javax.swing.JComboBox comboRepeticion;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JTextField textFieldNumeroPulsos;
    private javax.swing.JTextField textfieldFreqDDS;
    private javax.swing.JTextField textfieldFreqRepeticion;
}
