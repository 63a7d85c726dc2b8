/*
 * Replacement for the giovynet serial library's Baud, which no registry serves: the speeds that
 * PuertoSerial.config_serial chooses from.
 */
package giovynet.serial;

public enum Baud {
    _4800(4800), _9600(9600), _19200(19200), _38400(38400), _115200(115200);

    final int rate;

    Baud(int rate) {
        this.rate = rate;
    }
}
