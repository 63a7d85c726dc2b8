/*
 * Runs CalculadoraDDS's console menu against the Excitador on COM6 through the shared menu check,
 * after an explicit connect, and checks that connecting fails when no device exists.
 */
package quavezo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static quavezo.BancoDePruebas.menuEnviaLasTresOpciones;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import simulador.Excitador;

class CalculadoraDDSTest {

    Excitador excitador = new Excitador("COM6");

    @AfterEach
    void detener() {
        excitador.detener();
    }

    /** As main runs it. */
    @Test
    void elMenuEnviaLasTresOpcionesYNoMasDe30Pulsos() throws Throwable {
        excitador.iniciar();
        CalculadoraDDS calc = new CalculadoraDDS();
        // Connects before the menu sends anything; this gives true because the Excitador has made
        // /dev/COM6.
        assertTrue(calc.conectarPuertoserial());
        menuEnviaLasTresOpciones(excitador, calc::iniciarConsola, calc::init);
        calc.serialito.desconectar();
    }

    @Test
    void sinDispositivoNoConecta() {
        // No Excitador is started here, so /dev/COM6 does not exist.
        assertFalse(new CalculadoraDDS().conectarPuertoserial());
    }
}
