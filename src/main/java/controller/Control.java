/*
 * Drives a Swing loan simulator: it builds the View, switches which of its four panels is visible,
 * and handles the ten registered buttons through one actionPerformed. A calculation reads and
 * validates the form, fills a fresh DatosPrestamo, writes formatted results into the result text
 * fields and refills the amortization table. Saving copies those result fields as one row into the
 * comparison table and then clears the form. Both table models are created once and shared by all
 * handlers, so their rows persist across panel switches until deleted.
 */
package controller;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import prestamo.DatosPrestamo;

import view.View;

public class Control implements ActionListener {
    
    /**
     * Created by the constructor and used by every other method for panels, fields and buttons.
     */
    View vista;
    
    /**
     * Replaced with a new instance on each calculation; mostrar() and ingresarTablaAmortizacion()
     * read the one set by the latest prestamos() call.
     */
    DatosPrestamo prest;
    
    /**
     * Model of the amortization table; its rows are rebuilt on every successful calculation.
     */
    DefaultTableModel tabMod = new DefaultTableModel();
    
    /**
     * Model of the comparison table; rows accumulate with each save until deleted one by one or
     * all at once.
     */
    DefaultTableModel tabModel = new DefaultTableModel();
    
    
    /**
     * The view must exist before any panel, listener or table is touched, and the start panel is
     * chosen before the frame is shown so the window opens on it.
     */
    public Control () {
        
        this.vista = new View();
        ingresarHome();
        vistas();
        eventos();
        modeloTablaComparacion();
        modeloTablaAmortizacion();
        
    }
    
    private void vistas () {
        
        vista.setVisible(true);
        vista.setLocationRelativeTo(null);
        vista.setResizable(false);
        vista.setTitle("Simulador de sistemas financieros");
                
    }
    
    /**
     * All buttons share this controller as listener, so actionPerformed tells them apart by event
     * source.
     */
    private void eventos() {
        
        vista.getBtIngresarHome().addActionListener(this);
        vista.getBtCalcularPrestamos().addActionListener(this);
        vista.getBtBorrarTab().addActionListener(this);
        vista.getBtLimpiar().addActionListener(this);
        vista.getBtGuardar().addActionListener(this);
        vista.getBtTabla().addActionListener(this);
        vista.getBtHome().addActionListener(this);
        vista.getBtBorrarTabTotal().addActionListener(this);
        vista.getBtHomeAmort().addActionListener(this);
        vista.getBtAmortizacion().addActionListener(this);
        
    }
    
    /**
     * Column order must match the order of the values in the row built by ingresarTabla().
     */
    private void modeloTablaComparacion () {

        String [] titulo = {"VAL. PRESTAMO", "FORMA DE PAGO", "TEA", "PLAZOS", "CUOTAS", 
        "TOTAL", "MORA"};       
        tabModel.setColumnIdentifiers(titulo);
        vista.getTabla().setModel(tabModel);
        vista.getTabla().setFont(new Font("Rubik", Font.BOLD,12));
        vista.getTabla().getTableHeader().setFont(new Font("Rubik", Font.BOLD, 14));   
        vista.getTabla().getTableHeader().setBackground(Color.getHSBColor(300, 100, 20)); 
         
    }
    
    /**
     * Five columns, matching the five values of each row from
     * DatosPrestamo.generarTablaAmortizacion(): period, capital, interest, payment and balance.
     */
    private void modeloTablaAmortizacion () {
        
        String [] titulos = {"PERIODO", "CAPITAL", "INTERES", "CUOTAS", "SALDO"};
        
        tabMod.setColumnIdentifiers(titulos);
        vista.getTabAmortizacion().setModel(tabMod);
        vista.getTabAmortizacion().setFont(new Font("Rubik", Font.BOLD,12));
        vista.getTabAmortizacion().getTableHeader().setFont(new Font("Rubik", Font.BOLD, 14));   
        vista.getTabAmortizacion().getTableHeader().setBackground(Color.getHSBColor(300, 100, 20)); 
        
    }
    
    /**
     * Each panel switcher makes exactly one of the four panels visible; this one shows the Home
     * panel and is reached from three different buttons.
     */
    private void ingresarMenues () {
        
        vista.getInicial().setVisible(false);
        vista.getHome().setVisible(true);
        vista.getTablas().setVisible(false);
        vista.getAmortizacion().setVisible(false);
        
    }
    
    /**
     * Shows only the start panel; called once from the constructor.
     */
    private void ingresarHome () {
        
        vista.getInicial().setVisible(true);
        vista.getHome().setVisible(false);
        vista.getTablas().setVisible(false);
        vista.getAmortizacion().setVisible(false);
        
    }
    
    private void ingresarMenuTablas () {
        
        vista.getInicial().setVisible(false);
        vista.getHome().setVisible(false);
        vista.getTablas().setVisible(true);
        vista.getAmortizacion().setVisible(false);
        
    }
    
    private void ingresarAmortizacion () {
        
        vista.getInicial().setVisible(false);
        vista.getHome().setVisible(false);
        vista.getTablas().setVisible(false);
        vista.getAmortizacion().setVisible(true);
        
    }
   
    private void prestamos () {
        
        prest = new DatosPrestamo();
        
        try {
            
            // Verificación de ComboBox de tipo de pago
            String TipPago = vista.getCbFormaPago().getSelectedItem().toString();
            
            // The first combo entry is a placeholder; choosing it stops with a message and leaves
            // previously shown results untouched.
            if (TipPago.equalsIgnoreCase("- Selecionar -")) {
                
                JOptionPane.showMessageDialog(null, "Seleccione una forma de pago " +
                        "válida.");
                
                return;
            }
            
            // Stored as is; DatosPrestamo matches it against MENSUAL, TRIMESTRAL and SEMESTRAL to
            // pick the period rate and the number of payments.
            prest.setTipPago(TipPago);
            
            // Verificación de ComboBox de Plazo
            int plazoIndex = vista.getCboxPlazos().getSelectedIndex();
            
            // Index 0 is the placeholder. The index itself is stored as the term in years:
            // DatosPrestamo multiplies it by 12, 4 or 2, so index 2 with TRIMESTRAL gives 8
            // payments.
            if (plazoIndex < 1) {
                
                JOptionPane.showMessageDialog(null, "Seleccione un plazo válido.");
                
                return;
                
            }
            
            prest.setMesPla(plazoIndex);
            
            // Verificación de campo TEA
            String ValorTEA = vista.getTxtTea().getText().trim();
            
            if (ValorTEA.isEmpty()) {
                
                JOptionPane.showMessageDialog(null, "Ingrese el valor de la Tasa Efectiva Anual (TEA).");
                
                return;
                
            }
            
            float tea;
            
            try {
                // Only a dot decimal parses; "12,5" throws and gets its own message from the inner
                // catch. Zero or negative values are rejected separately.
                tea = Float.parseFloat(ValorTEA);
                if (tea > 0) { prest.setTea(tea); }
                else { JOptionPane.showMessageDialog(null, "La TEA no puede ser 0"); return;}
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(null, "Ingrese un valor numérico válido para la TEA, "
                        + "en caso de usar decimales expresar con punto, no con coma.");
                
                return;
                
            }
   
            // Verificación de campo Valor del prestamo
            String ValorPrestamoTexto = vista.getTxtValorS().getText().trim();
            
            if (ValorPrestamoTexto.isEmpty()) {
                
                JOptionPane.showMessageDialog(null, "Ingrese el valor del préstamo.");
                
                return;
                
            }
            
            double ValPrest;
            
            try {
                // Same pattern as the TEA: a non-numeric text or a value not above zero ends the
                // calculation with its own message.
                ValPrest = Double.parseDouble(ValorPrestamoTexto);
                if (ValPrest > 0) {
                    prest.setVlPrestamo(ValPrest);
                } else {
                    JOptionPane.showMessageDialog(null, "El valor del préstamo debe" +
                            " ser mayor que cero.");
                    return;
                }
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(null, "Ingrese un valor numérico válido para" +
                        " el préstamo,en caso de usar decimales expresar con punto, no con coma.");
                return;
            }
            
            // Only reached when every field is valid. A runtime error inside mostrar() or
            // ingresarTablaAmortizacion() is reported by the general catch below.
            mostrar();
            // Runs after the result fields are written, so if mostrar() throws, the amortization
            // table keeps the rows of the previous calculation.
            ingresarTablaAmortizacion();
            
        } catch (Exception e) {
            
            // Catches anything else, such as a null selected combo item or a failure during the
            // computation, with one generic warning.
            JOptionPane.showMessageDialog(null, "Ocurrió un error general, revisar campos", 
                "ERROR", JOptionPane.WARNING_MESSAGE);
        }
        
    }
    
    private void mostrar() {
        
        // Dar formato y mostrar interes
        DecimalFormat df = new DecimalFormat("###,###.###");
        // interes() returns the rate per payment period as a fraction, so it is scaled by 100;
        // with TEA 12 and MENSUAL it is 1.12^(1/12) − 1, about 0.0095, shown as roughly 0.949%.
        String inter = df.format(prest.interes()*100);
        vista.getTxtIntereses().setText(inter + "%");
        
        // Dar formato y mostrar cuotas mensuales
        String cuotas = "$ " + df.format(prest.cuotasMensuales());
        // The fixed payment per period from P·r/(1−(1+r)^−n), so for TRIMESTRAL it is a quarterly
        // payment despite the method name.
        vista.getTxtCuotas().setText(cuotas);
        
        // Mostrar plazo final
        String plazo = String.valueOf(prest.getMesPla() * 12);
        // Converts years to months whatever the payment type: index 2 shows "24 MESES" even for
        // SEMESTRAL, which has 4 payments.
        vista.getTxtPlazos().setText(plazo + " MESES");
        
        // Mostrar pago total
        String tot = "$ " + df.format(prest.pagoTotal());
        vista.getTxtTotal().setText(tot);
        
        // Mostrar mora
        String mor = "$ " + df.format((long)prest.mora());
        // The cast to long drops the fraction before formatting, so a late fee of 12.9 shows as "$
        // 12".
        vista.getTxtMora().setText(mor);
        
        // Mostrar Tipos de Pago
        vista.getTxtFormPago().setText(prest.getTipPago());
        
        // MOstrar Valor Inicial de prestamo
        String val = "$" + df.format(prest.getVlPrestamo());
        // This field also marks that a result exists; ingresarTabla() checks it before saving.
        vista.getTxtValInicial().setText(val);
        
    }
    
    private void ingresarTabla () {
        
        try {
            
            // Empty means nothing was calculated since the last clear; since saving also clears,
            // saving twice without a new calculation reaches the warning.
            if (!vista.getTxtValInicial().getText().isEmpty()) {
                
                Object [] fila = {vista.getTxtValInicial().getText(), vista.getTxtFormPago().getText(), 
                    vista.getTxtIntereses().getText(),vista.getTxtPlazos().getText(), 
                    vista.getTxtCuotas().getText(), vista.getTxtTotal().getText(), 
                    vista.getTxtMora().getText()};
                
                // The row holds the displayed strings, not numbers, so the table keeps the exact
                // formatting shown in the result fields.
                tabModel.addRow(fila);
                
                JOptionPane.showMessageDialog(vista, "SE HA GUARADO EXITOSAMENTE", "Confirmacio", JOptionPane.INFORMATION_MESSAGE);
            
            } else {
                
                JOptionPane.showMessageDialog(null, "NO HAY DATOS QUE GUARDAR", "ERROR", JOptionPane.WARNING_MESSAGE);
                
            }
            
        } catch (Exception e) {
            
            JOptionPane.showMessageDialog(null, "NO HAY DATOS QUE GUARDAR", "ERROR", JOptionPane.WARNING_MESSAGE);
            
        }
        
    }
    
    private void ingresarTablaAmortizacion () {
        
        // Called by prestamos() only after every field passed its check.
        List<Object[]> tablaAmortizacion = prest.generarTablaAmortizacion();
        // Two decimals here, against three in the result fields.
        DecimalFormat df = new DecimalFormat("###,###.##");
        
        tabMod.setRowCount(0);//PARA NO REPETIR FILAS
        
        for (Object[] fila : tablaAmortizacion) {
            
            Object[] filaFormateada = new Object[fila.length];
            
            for (int i = 0; i < fila.length; i++) {
                
                 // Every Number is formatted, including the Integer period, so all cells become
                 // strings; other cells are copied unchanged.
                 if (fila[i] instanceof Number) { filaFormateada[i] = df.format(fila[i]); }
                 
                 else { filaFormateada[i] = fila[i]; }
                
            }
            
            tabMod.addRow(filaFormateada);
            
        }
        
    }
    
    private void eliminarFilaSeleccionada() {
        
        // Returns -1 when nothing is selected, which leads to the message below.
        int filaSeleccionada = vista.getTabla().getSelectedRow();
        
        if (filaSeleccionada >= 0) { tabModel.removeRow(filaSeleccionada); }
        
        else { JOptionPane.showMessageDialog(vista, "Debe seleccionar una fila para eliminar"); }
        
    }
    
    private void eliminarTodaTabla() {
        
        // Empties the same model set up in modeloTablaComparacion().
        tabModel.setRowCount(0);
        vista.getTabla().setModel(tabModel);
        
    }
    
    private void limpiarIngresados () {
        
        vista.getTxtValorS().setText("");
        vista.getTxtTea().setText("");
        // Index 0 of both combos is the placeholder that prestamos() rejects, so a new calculation
        // needs fresh selections.
        vista.getCboxPlazos().setSelectedIndex(0);
        vista.getCbFormaPago().setSelectedIndex(0);
        
    }
    
    /**
     * Clears the inputs and result fields but not the amortization table, which keeps the last
     * calculated rows.
     */
    private void limpiarTodo () {
        
        limpiarIngresados();
        vista.getTxtCuotas().setText("");
        vista.getTxtMora().setText("");
        vista.getTxtTotal().setText("");
        vista.getTxtPlazos().setText("");
        vista.getTxtIntereses().setText("");
        vista.getTxtFormPago().setText("");
        vista.getTxtValInicial().setText("");
        
    }
    
    
    /**
     * Each button is matched by reference equality with the event source; BtIngresarHome, BtHome
     * and BtHomeAmort all lead to the Home panel.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        
        if (e.getSource() == vista.getBtIngresarHome()) {
            
            ingresarMenues();
            
        }
        
        if (e.getSource() == vista.getBtCalcularPrestamos()) {
            
            prestamos();
            
        }
        
        if (e.getSource() == vista.getBtTabla()) {
            
            ingresarMenuTablas();
            
        }
        
        if (e.getSource() == vista.getBtHome()) {
            
            ingresarMenues();
            
        }
        
        if (e.getSource() == vista.getBtGuardar()) {
            
            // Must read the result fields before limpiarTodo() empties them; reversing the two
            // calls would always reach the empty-data warning.
            ingresarTabla();
            limpiarTodo();
            
        }
        
        if (e.getSource() == vista.getBtBorrarTab()) {
            
            eliminarFilaSeleccionada();
            
        }
        
        if (e.getSource() == vista.getBtLimpiar()) {
            
            limpiarTodo();
            
        }
        
        if (e.getSource() == vista.getBtBorrarTabTotal()) {
            
            eliminarTodaTabla();
            
        }
        
        if (e.getSource() == vista.getBtAmortizacion()) {
            
            ingresarAmortizacion();
            
        }
        
        if (e.getSource() == vista.getBtHomeAmort()) {
            
            ingresarMenues();
            
        }
        
    }
    
}
