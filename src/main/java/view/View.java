/*
 * Builds the simulator's single window as a CardLayout of four named cards: a title card with one
 * entry button, a loan form whose first four rows take input and whose remaining rows are
 * read-only results, a scrolling comparison table and a scrolling amortization table, each card
 * with its own row of buttons. The constructor only lays out components and registers no
 * listeners, so every button stays inert until a caller reaches it through a getter. All fields
 * are final, so each getter returns the very component on screen, and whatever is set through it
 * appears in the window.
 */
package view;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The simulator window: four panels on top of each other (Inicial, Home, Tablas, Amortizacion).
 * Control chooses which one shows, and sets the window's title, location and visibility.
 */
public class View extends JFrame {
    
    //PANELES
    private final JPanel inicial = new JPanel(new BorderLayout());
    private final JPanel home = new JPanel(new BorderLayout());
    private final JPanel tablas = new JPanel(new BorderLayout());
    private final JPanel amortizacion = new JPanel(new BorderLayout());
    
    //BOTONES
    private final JButton btIngresarHome = new JButton("Ingresar");
    /**
     * Each button sits in exactly one card's button bar; the two Volver buttons are separate
     * instances because a Swing component can belong to only one container at a time.
     */
    private final JButton btCalcularPrestamos = new JButton("Calcular");
    private final JButton btGuardar = new JButton("Guardar");
    private final JButton btLimpiar = new JButton("Limpiar");
    private final JButton btTabla = new JButton("Tabla comparativa");
    private final JButton btAmortizacion = new JButton("Tabla de amortización");
    private final JButton btBorrarTab = new JButton("Borrar fila");
    private final JButton btBorrarTabTotal = new JButton("Borrar todo");
    private final JButton btHome = new JButton("Volver");
    private final JButton btHomeAmort = new JButton("Volver");
    
    //DATOS DEL PRESTAMO
    private final JComboBox<String> cbFormaPago = new JComboBox<>(new String[] {"- Selecionar -", 
        "MENSUAL", "TRIMESTRAL", "SEMESTRAL"});
    // Entry k means k years: Control stores the selected index as the number of years.
    private final JComboBox<String> cboxPlazos = new JComboBox<>(new String[] {"- Selecionar -", 
        "1 AÑO", "2 AÑOS", "3 AÑOS", "4 AÑOS", "5 AÑOS"});
    /**
     * The argument is a column count, which only sets the field's preferred width; the result
     * fields below have none and take their width from the form's grid.
     */
    private final JTextField txtTea = new JTextField(12);
    private final JTextField txtValorS = new JTextField(12);
    
    //RESULTADOS
    private final JTextField txtIntereses = new JTextField();
    private final JTextField txtCuotas = new JTextField();
    private final JTextField txtPlazos = new JTextField();
    private final JTextField txtTotal = new JTextField();
    private final JTextField txtMora = new JTextField();
    private final JTextField txtFormPago = new JTextField();
    private final JTextField txtValInicial = new JTextField();
    
    //TABLAS
    private final JTable tabla = new JTable();
    private final JTable tabAmortizacion = new JTable();
    
    public View () {
        
        // Closing the window ends the whole JVM, not just this frame.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        // A CardLayout shows one child at a time, and the first one added, inicial, is the card
        // visible when the window first opens.
        getContentPane().setLayout(new CardLayout());
        
        // Panel Inicial
        JLabel titulo = new JLabel("Simulador de sistemas financieros", SwingConstants.CENTER);
        titulo.setFont(titulo.getFont().deriveFont(Font.BOLD, 24f));
        inicial.add(titulo, BorderLayout.CENTER);
        inicial.add(botones(btIngresarHome), BorderLayout.SOUTH);
        
        // Panel Home: the first four fields are inputs, the rest show the results
        String [] etiquetas = {"Forma de pago", "Plazo", "TEA (%)", "Valor del préstamo", 
            "Interés del periodo", "Cuota por periodo", "Plazo en meses", "Pago total", "Mora", 
            "Forma de pago elegida", "Valor inicial del préstamo"};
        JComponent [] campos = {cbFormaPago, cboxPlazos, txtTea, txtValorS, txtIntereses, 
            txtCuotas, txtPlazos, txtTotal, txtMora, txtFormPago, txtValInicial};
        // Zero rows lets GridLayout grow as needed in two columns, so the 11 label and field pairs
        // below become 11 rows with the labels on the left.
        JPanel formulario = new JPanel(new GridLayout(0, 2, 10, 5));
        
        // etiquetas and campos are paired by index and must keep the same length and order; a
        // longer campos would throw ArrayIndexOutOfBoundsException when reading etiquetas.
        for (int i = 0; i < campos.length; i++) {
            
            formulario.add(new JLabel(etiquetas[i]));
            formulario.add(campos[i]);
            
            // Only indices 0 and 1 hold combo boxes, so the cast succeeds for every index from 4
            // up; moving a combo box past index 3 would make it throw ClassCastException.
            if (i >= 4) { ((JTextField) campos[i]).setEditable(false); }
            
        }
        
        // Every card is a BorderLayout panel with its content in CENTER and its button bar in
        // SOUTH.
        home.add(formulario, BorderLayout.CENTER);
        home.add(botones(btCalcularPrestamos, btGuardar, btLimpiar, btTabla, btAmortizacion), 
            BorderLayout.SOUTH);
        
        // Panel Tablas
        tablas.add(new JScrollPane(tabla), BorderLayout.CENTER);
        tablas.add(botones(btBorrarTab, btBorrarTabTotal, btHome), BorderLayout.SOUTH);
        
        // Panel Amortizacion
        amortizacion.add(new JScrollPane(tabAmortizacion), BorderLayout.CENTER);
        amortizacion.add(botones(btHomeAmort), BorderLayout.SOUTH);
        
        // The second argument is the card's name, the key a CardLayout.show call needs to bring
        // that card forward.
        add(inicial, "inicial");
        add(home, "home");
        add(tablas, "tablas");
        add(amortizacion, "amortizacion");
        // CardLayout reserves room for its largest child, so pack sizes the frame to the biggest
        // card and switching cards does not resize the window.
        pack();
        
    }
    
    /**
     * Wraps any number of buttons, in argument order, in a centred FlowLayout panel; every card's
     * bottom bar is built this way.
     */
    private JPanel botones (JButton... lista) {
        
        JPanel panel = new JPanel(new FlowLayout());
        
        for (JButton boton : lista) { panel.add(boton); }
        
        return panel;
        
    }
    
    //GETS
    public JPanel getInicial() { return inicial; }

    public JPanel getHome() { return home; }

    public JPanel getTablas() { return tablas; }

    public JPanel getAmortizacion() { return amortizacion; }

    /**
     * The getters return the stored components themselves, so listeners, text and selections set
     * through them act directly on what the window displays.
     */
    public JButton getBtIngresarHome() { return btIngresarHome; }

    public JButton getBtCalcularPrestamos() { return btCalcularPrestamos; }

    public JButton getBtGuardar() { return btGuardar; }

    public JButton getBtLimpiar() { return btLimpiar; }

    public JButton getBtTabla() { return btTabla; }

    public JButton getBtAmortizacion() { return btAmortizacion; }

    public JButton getBtBorrarTab() { return btBorrarTab; }

    public JButton getBtBorrarTabTotal() { return btBorrarTabTotal; }

    public JButton getBtHome() { return btHome; }

    public JButton getBtHomeAmort() { return btHomeAmort; }

    public JComboBox<String> getCbFormaPago() { return cbFormaPago; }

    public JComboBox<String> getCboxPlazos() { return cboxPlazos; }

    public JTextField getTxtTea() { return txtTea; }

    public JTextField getTxtValorS() { return txtValorS; }

    public JTextField getTxtIntereses() { return txtIntereses; }

    public JTextField getTxtCuotas() { return txtCuotas; }

    public JTextField getTxtPlazos() { return txtPlazos; }

    public JTextField getTxtTotal() { return txtTotal; }

    public JTextField getTxtMora() { return txtMora; }

    public JTextField getTxtFormPago() { return txtFormPago; }

    public JTextField getTxtValInicial() { return txtValInicial; }

    public JTable getTabla() { return tabla; }

    public JTable getTabAmortizacion() { return tabAmortizacion; }
    
}
