/*
 * Shows a window for entering the pulse frequency, the pulse count and the repetition frequency.
 * It checks each entry, converts its units and passes the value to a shared CalculadoraDDS, whose
 * proceso_ methods send the serial commands. Pressing Enter in a text field runs that field's
 * handler, so one value can be sent alone. The PROGRAMAR button runs all three handlers in a fixed
 * order. A rejected entry shows a dialog and stops only its own handler. Building the window
 * creates the calculator, which configures and opens the serial port at that moment.
 */
package quavezo;

import javax.swing.JOptionPane;

public class MainFrame extends javax.swing.JFrame {
    
    /**
     * One calculator, and so one serial connection, is shared by all three handlers for as long as
     * the window exists.
     */
    CalculadoraDDS calc;
    
    public MainFrame() {
        initComponents();
        // Created after the components are built. iniciarConsola is never called here, so the
        // calculator's br stays null; the handlers call only proceso_ methods, which do not read
        // it.
        calc = new CalculadoraDDS();
    }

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

        // Closing the window ends the application.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("EXCITADOR SINTONIZADO DE ULTRASONIDO");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        // Three rows of three cells, filled in the order components are added: label, field, unit.
        // The pulse row has a plain label in place of a unit combo.
        jPanel2.setLayout(new java.awt.GridLayout(3, 3, 5, 5));

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel1.setText("Freq. DDS");
        jPanel2.add(jLabel1);

        textfieldFreqDDS.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // Pressing Enter here sends the pulse frequency on its own.
        textfieldFreqDDS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                textfieldFreqDDSActionPerformed(evt);
            }
        });
        jPanel2.add(textfieldFreqDDS);

        comboDDS.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // The handler converts by selected index, not by item text, so reordering these entries
        // changes how a typed value is scaled.
        comboDDS.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "MHz", "KHz" }));
        jPanel2.add(comboDDS);

        jLabel3.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel3.setText("Numero de pulsos");
        jPanel2.add(jLabel3);

        textFieldNumeroPulsos.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // Pressing Enter here sends only the pulse count.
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
        // Pressing Enter here sends only the repetition frequency.
        textfieldFreqRepeticion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                textfieldFreqRepeticionActionPerformed(evt);
            }
        });
        jPanel2.add(textfieldFreqRepeticion);

        comboRepeticion.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // Index 0 keeps the value in kHz; index 1 makes the handler divide it by 1000 first.
        comboRepeticion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "KHz", "Hz" }));
        jPanel2.add(comboRepeticion);

        jButton1.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jButton1.setText("PROGRAMAR");
        // The button sends all three settings through jButton1ActionPerformed.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jLabel5.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel5.setText("CONFIGURACION DE PARAMETROS:");

        // Loads the image from the classpath resource /imagenes/pulsos.png, which must be packaged
        // with the classes.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagenes/pulsos.png"))); // NOI18N

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontal layout: the grid, with the button aligned right beneath it, the heading on
        // the left and the image pushed right, and both separators spanning the full width.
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
        // Vertical layout: heading row, separator, grid, a 45-pixel gap that may grow to absorb
        // extra height, a second separator, then the button.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(21, 21, 21)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6))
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
        // jPanel1 fills the content pane in both directions.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Sizes the window to its components' preferred sizes.
        pack();
    }

    /**
     * Runs the handlers in the order DDS, pulses, repetition. Each returns only from itself on bad
     * input, so valid fields are still sent after up to three dialogs.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        textfieldFreqDDSActionPerformed(evt);
        textFieldNumeroPulsosActionPerformed(evt);
        textfieldFreqRepeticionActionPerformed(evt);
    }

    private void textFieldNumeroPulsosActionPerformed(java.awt.event.ActionEvent evt) {

        // Only emptiness is checked before parsing. Text with spaces, such as " 5", fails parseInt
        // and gets the second dialog.
        String texto = textFieldNumeroPulsos.getText();
        if(texto.isEmpty()){
            JOptionPane.showMessageDialog(rootPane, "Ingrese un valor para el numero de pulsos");
            return;
        }
        else{
            int pulsos = 0;
            try{                
                pulsos = Integer.parseInt(texto);
            }
            catch(NumberFormatException e){
                JOptionPane.showMessageDialog(rootPane, "Ingrese un valor correcto para el numero de pulsos");
                return;
            }
            // Values above 15 are refused here, a tighter limit than the 30 in
            // proceso_numeroPulsos, which refuses zero and negative values.
            if(pulsos>15){
                JOptionPane.showMessageDialog(rootPane, "El numero de pulsos maximo es 15");
                return;
            }
            // CALCULAR Y PROCESAR DATO
            calc.proceso_numeroPulsos(pulsos);
        }        
    }

    /**
     * Accepts kHz or Hz according to comboRepeticion, checks against 5 kHz and always passes kHz
     * on.
     */
    private void textfieldFreqRepeticionActionPerformed(java.awt.event.ActionEvent evt) {

        String freqRepeticion = textfieldFreqRepeticion.getText();
        if(freqRepeticion.isEmpty()){
            JOptionPane.showMessageDialog(rootPane, "Ingrese un valor para la frecuencia de repeticion");
            return;
        }
        
        double freqRep = 0;        
        try{
            freqRep = Double.parseDouble(freqRepeticion);
        }
        catch(NumberFormatException e){
           JOptionPane.showMessageDialog(rootPane, "Ingrese un valor correcto para la frecuencia de repeticion");
           return;
        }
        
        // MIRAR ESCALA DE LA FREQ. SI ES KHZ O HZ
        int escalaFrecuencia = comboRepeticion.getSelectedIndex();
        //0 para KHz
        //1 para Hz
        if( escalaFrecuencia== 0 ){
            // The limit is 5 kHz in either unit.
            if( freqRep>5 ){
                JOptionPane.showMessageDialog(rootPane, "La frecuencia maxima es de 5 KHz");
                return;
            }
        }
        else if( escalaFrecuencia == 1 ){
            // Hz are converted to kHz before the check: 4000 Hz becomes 4.0 and passes, while 6000
            // Hz becomes 6.0 and is refused.
            freqRep = freqRep/1000;
            if(freqRep>5){
                JOptionPane.showMessageDialog(rootPane, "La frecuencia maxima es de 5 KHz");
                return;
            }                
        }
        // The largest accepted value, 5 kHz, becomes 2500 in proceso_freqRepeticion, which fits
        // the two bytes it sends.
        calc.proceso_freqRepeticion(freqRep);        
    }                                               

    /**
     * Reads MHz or kHz according to comboDDS, applies a 5 MHz limit, converts to kHz and then
     * scales the value.
     */
    private void textfieldFreqDDSActionPerformed(java.awt.event.ActionEvent evt) {

        String strfrecuenciaDDS = textfieldFreqDDS.getText();
        if(strfrecuenciaDDS.isEmpty()){
            JOptionPane.showMessageDialog(rootPane, "Ingrese un valor para la frecuencia del pulso");
            return;
        }
        double frecuenciaDDS = 0;
        try{
            frecuenciaDDS =  Double.parseDouble(strfrecuenciaDDS);
        }
        catch(NumberFormatException e){
           JOptionPane.showMessageDialog(rootPane, "Ingrese un valor correcto para la frecuencia del pulso");
           return;
        }
        int escalaFrecuencia = comboDDS.getSelectedIndex();
        //0 para MHz
        //1 para kHz
        if( escalaFrecuencia== 0 ){
            // The limit is checked in MHz before converting to kHz, so values in both units end up
            // in kHz.
            if( frecuenciaDDS>5 ){
                JOptionPane.showMessageDialog(rootPane, "La frecuencia maxima es de 5 MHz");
                return;
            }
            frecuenciaDDS=frecuenciaDDS*1000;
        }
        else if( escalaFrecuencia == 1 ){
            // Input in kHz is checked against 5000, the same limit expressed in kHz.
            if(frecuenciaDDS>5000 ){
                JOptionPane.showMessageDialog(rootPane, "La frecuencia maxima es de 5 MHz");
                return; 
            }               
        }
        // Every accepted value is scaled by 0.6176. For example, 1 MHz becomes 1000 kHz and then
        // 617.6 kHz, giving a register of 2^28 × 0.05 ≈ 13421773. The 5 MHz maximum becomes 3088
        // kHz, giving a register of 2^26 = 67108864, well inside 28 bits.
        frecuenciaDDS = frecuenciaDDS*0.6176;
        // CALCULAR LA FREQ PARA DDS Y MANDAR A PROCESAR
        calc.proceso_frecuenciaDDS(frecuenciaDDS);
    }                                               

    public static void main(String args[]) {

        // Builds and shows the window on the Swing event thread; the serial port opens during that
        // construction.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new MainFrame().setVisible(true);
            }
        });
    }
    /**
     * The selected index of each combo, not its text, drives the unit conversion.
     */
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
    /**
     * Each handler reads its field afresh. Fields keep their text after sending, so PROGRAMAR
     * sends the same values again.
     */
    private javax.swing.JTextField textFieldNumeroPulsos;
    private javax.swing.JTextField textfieldFreqDDS;
    private javax.swing.JTextField textfieldFreqRepeticion;
  
}
