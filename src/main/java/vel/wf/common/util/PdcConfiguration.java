/*
 * Spring configuration that registers components found under vel.wf.controller.
 */
package vel.wf.common.util;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages="vel.wf.controller")
public class PdcConfiguration {

}
